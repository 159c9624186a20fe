/*
 * Ties the signup button to the terms checkbox: the button is enabled only while the box is
 * checked, and each check opens the terms page through an ACTION_VIEW intent.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.widget.CompoundButton;

import com.telvero.colosseum2.SignupActivity;

public final class OpenLinkOnCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SignupActivity activity;

    public OpenLinkOnCheckListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        SignupActivity activity = this.activity;
        activity.signupButton.setEnabled(checked);
        if (checked) {
            // Unchecking only disables the button, and checking again opens the page again. If no
            // app handles the intent, startActivity throws ActivityNotFoundException.
            Intent termsIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("https://blog.example/terms"));
            activity.startActivity(termsIntent);
        }
    }
}
