package app.listeners;

import android.os.CountDownTimer;
import android.view.View;

import com.telvero.colosseum2.WorldBossActivity;

/**
 * How long a blizzard lasts on the world boss screen; when it ends the icon goes away and a new
 * blizzard can start.
 */
public final class BlizzardTimer extends CountDownTimer {
    public final WorldBossActivity activity;

    public BlizzardTimer(WorldBossActivity activity, long millisInFuture) {
        // The interval equals the whole duration, so onTick does no work and onFinish alone ends
        // the blizzard.
        super(millisInFuture, millisInFuture);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        activity.isEffectsDisabled = false;
        activity.blizzardIcon.setVisibility(View.GONE);
        activity.extraTimer = null;
    }
}
