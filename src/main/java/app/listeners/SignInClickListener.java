/*
 * Starts sign-in from the login screen once the privacy box is ticked, showing progress and
 * launching the given intent for a result.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.telvero.colosseum2.LoginActivity;
import com.telvero.colosseum2.R;

public final class SignInClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final Intent intent;

    public SignInClickListener(LoginActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while progress is shown, so the intent is not launched twice.
        if (!activity.progressShown) {
            if (!activity.privacyCheckBox.isChecked()) {
                Toast.makeText(activity, R.string.check_privacy_policy, 0).show();
            } else {
                activity.setProgressVisible(true);
                // The result returns to LoginActivity with request code 9001.
                activity.startActivityForResult(intent, 9001);
            }
        }
    }
}
