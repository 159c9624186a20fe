package app.callbacks;

import android.view.View;
import android.widget.Toast;

import app.battle2.Monster;
import app.callback.DefeatCallback;
import app.util.Callback;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.BossActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Returns a screen to its resting state: a failed battle field entrance closes the screen, a won
 * boss fight re-enables its controls, and the lobby's raid state (12) shows whether a boss fight
 * is on. target must be the screen the called method casts to.
 */
public final class ReturnListener implements Consumer, DefeatCallback, Callback {
    public final Object target;

    public ReturnListener(Object target) {
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        BattleFieldActivity activity = (BattleFieldActivity) target;
        Toast.makeText(activity, ((Throwable) obj).getMessage(), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    /** The boss is beaten: it is restored for the next challenge and the controls come back. */
    @Override
    public final void call() {
        BossActivity activity = (BossActivity) target;
        Monster.current.init(true);
        activity.fightInProgress = false;
        activity.potionLayout.setVisibility(View.VISIBLE);
        activity.updateStatus();
    }

    /** Element 1 is 1 while a boss fight is on. */
    @Override
    public final void onResult(Object result) {
        WorldBoss2LobbyActivity activity = (WorldBoss2LobbyActivity) target;
        List list = (List) result;
        WorldBoss2LobbyActivity.bossOngoing = ((Integer) list.get(1)) == 1;
        activity.startButton.setVisibility(WorldBoss2LobbyActivity.bossOngoing ? View.GONE : View.VISIBLE);
    }
}
