package app.listeners;

import android.content.DialogInterface;

import app.battle2.PlayerState;
import app.callbacks.ReturnListener;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.util.MyApplication;

/**
 * Asks the server for entrance again; the stage is handed to the callback that handles the
 * response.
 */
public final class BattleRetryListener implements DialogInterface.OnClickListener
{
    public final BattleFieldActivity activity;
    public final int stage;

    public BattleRetryListener(BattleFieldActivity activity, int stage)
    {
        this.activity = activity;
        this.stage = stage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        BattleFieldActivity activity = this.activity;
        int stage = this.stage;
        h9.n_2 request = new s9.e_2<>(MyApplication.getApiService()
            .requestEntrance(PlayerState.instance.nickname) // nickname
            .e(aa.a_2.b), g9.b_2.a());
        o9.d_2 observer = new o9.d_2<>(new BattleEntranceCallback(activity, stage), new ReturnListener(activity));
        request.a(observer);
        // the same observer is tracked so it can be disposed later
        MyApplication.getMessageBuffer().a(observer);
    }
}
