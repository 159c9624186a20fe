package app.connection;

import android.widget.Toast;

import app.util.Callback;

import com.telvero.colosseum2.WorldBoss2MainActivity;

import java.util.List;

/**
 * Shows a server notification (22) on the world boss screen; element 1 is its text.
 */
public final class NotifyHandler implements Callback {
    public final WorldBoss2MainActivity activity;

    public NotifyHandler(WorldBoss2MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        // The list needs at least two elements; a null text shows as "null" instead of failing.
        Toast.makeText(activity, String.valueOf(list.get(1)), Toast.LENGTH_SHORT).show();
    }
}
