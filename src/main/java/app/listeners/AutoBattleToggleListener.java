package app.listeners;

import android.os.Handler;
import android.widget.CompoundButton;

import com.telvero.colosseum2.BattleFieldActivity;

import engine.TouchHandler;

import java.util.Timer;

public final class AutoBattleToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final BattleFieldActivity activity;
    public final TouchHandler touchHandler;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        BattleFieldActivity activity = this.activity;
        TouchHandler touchHandler = this.touchHandler;
        if (checked) {
            if (activity.attackTimer == null) {
                (activity.attackTimer = new Timer()).schedule(new AutoAttackTask(activity, touchHandler), 0L, 200L);
                if (activity.limitTimer == null) {
                    (activity.limitTimer = new Timer()).schedule(new AutoSaveTimerTask(), 600000L, 600000L);
                }
            }
        } else {
            button.setEnabled(false);
            activity.attackTimer.cancel();
            activity.attackTimer = null;
            Timer limitTimer = activity.limitTimer;
            if (limitTimer != null) {
                limitTimer.cancel();
                activity.limitTimer = null;
            }
            // Re-enable the toggle after a short delay
            new Handler().postDelayed(new DelayedUiRunnable(0, button), 1000L);
        }
    }

    public AutoBattleToggleListener(BattleFieldActivity activity, TouchHandler touchHandler) {
        this.activity = activity;
        this.touchHandler = touchHandler;
    }
}
