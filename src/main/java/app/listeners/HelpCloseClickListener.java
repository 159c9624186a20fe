/*
 * When the close button is clicked, calls the help screen's onBackPressed, so it leaves the screen
 * the same way the back key would.
 */
package app.listeners;

import android.view.View;

import com.telvero.colosseum2.WorldBoss2Help;

// Close button of the WorldBoss2Help screen
public final class HelpCloseClickListener implements View.OnClickListener {

    public final WorldBoss2Help help;

    public HelpCloseClickListener(WorldBoss2Help help) {
        this.help = help;
    }

    @Override
    public void onClick(View view) {
        help.onBackPressed();
    }
}
