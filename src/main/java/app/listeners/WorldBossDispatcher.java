/*
 * Takes a decoded server message as a list and shows its second element as a short toast on the
 * world boss screen.
 */
package app.listeners;

import android.widget.Toast;

import app.util.Callback;

import com.telvero.colosseum2.WorldBoss2MainActivity;

import java.util.List;

/**
 * Shows the world boss screen's battle notice (15); element 1 is its text.
 */
public final class WorldBossDispatcher implements Callback {
    public final WorldBoss2MainActivity activity;
    public final int kind;

    public WorldBossDispatcher(WorldBoss2MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        // String.valueOf turns a null element into the text "null"; a list with fewer than two
        // elements throws.
        Toast.makeText(activity, String.valueOf(list.get(1)), Toast.LENGTH_SHORT).show();
    }
}
