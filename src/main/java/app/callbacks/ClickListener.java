package app.callbacks;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DamageListener;

import com.telvero.colosseum2.BossActivity;
import com.telvero.colosseum2.R;

/**
 * Shows the boss's blow on the player: the damage text lands on the player's HP bar, then the
 * status is redrawn.
 */
public final class ClickListener implements DamageListener {
    public final BossActivity activity;
    public final ConstraintLayout layout;

    public ClickListener(BossActivity activity, ConstraintLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onHit(Integer damage, Boolean critical, Object event) {
        // The damage appears as its decimal text in white over the player's HP bar; event is not
        // used.
        activity.showDamageText(String.valueOf(damage), critical, layout, R.id.myhp, "#ffffff");
        activity.updateStatus();
    }
}
