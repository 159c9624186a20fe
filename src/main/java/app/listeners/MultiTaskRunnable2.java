/*
 * A single Runnable that performs one of six small actions, chosen by kind, on a target cast to
 * the type that action expects. Three branches only set a flag on an activity and one clears a
 * flag on a RaidHardEquip. Kind 3 hides the raid speech text and starts a jitter timer on the raid
 * layout. Kind 4 restores an image on the second world boss screen.
 */
package app.listeners;

import android.view.View;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.CharacterActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;

import app.equipment.RaidHardEquip;

import java.util.Random;

import org.joda.time.DateTime;

public final class MultiTaskRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public MultiTaskRunnable2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((BattleFieldActivity) target).showEntranceToast = true;
                return;
            case 1:
                ((CharacterActivity) target).creating = false;
                return;
            case 2:
                ((MainActivity) target).clickLocked = false;
                return;
            case 3:
                {
                    RaidActivity activity = (RaidActivity) target;
                    activity.sayText.setVisibility(View.GONE);
                    androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
                    constraintSet.clone(activity.rootLayout);
                    // Seeded from the current time in milliseconds; the same generator also
                    // supplies the timer's last argument.
                    Random random = new Random(new DateTime().getMillis());
                    // nextInt(2500) yields 0 to 2499, so the last argument ranges from 500 to
                    // 2999.
                    new RaidActivity.JitterTimer(activity.rootLayout, constraintSet, activity, random, random.nextInt(2500) + 500).start();
                    return;
                }
            case 4:
                {
                    WorldBoss2MainActivity.MiniMirrorballFlyTimer timer = (WorldBoss2MainActivity.MiniMirrorballFlyTimer) target;
                    // Any exception thrown while setting the image is swallowed, so this branch
                    // never throws.
                    try {
                        timer.activity.miniMirrorballButton.setImageResource(com.telvero.colosseum2.R.drawable.mini_mirrorball);
                    } catch (Exception e) {}
                    return;
                }
            // Any kind above 4, or a negative one, clears the selected flag of a RaidHardEquip.
            default:
                ((RaidHardEquip) target).selected = false;
                return;
        }
    }
}
