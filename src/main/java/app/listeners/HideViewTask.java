/*
 * Runnable that hides the blizzard icon of the activity owned by the given raid countdown timer,
 * using GONE so the icon also gives up its layout space.
 */
package app.listeners;

import android.view.View;

public final class HideViewTask implements Runnable
{
    public final RaidCountdownTimer owner;

    public HideViewTask(RaidCountdownTimer owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.activity.blizzardIcon.setVisibility(View.GONE);
    }
}
