/*
 * Checkbox listener on the login screen that opens a policy web page in a browser when the box
 * becomes checked.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.telvero.colosseum2.LoginActivity;

public final class WebLinkCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginActivity activity;

    public WebLinkCheckListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Context context = activity;
        // Unchecking does nothing, and this listener never unchecks the box itself.
        if (z) {
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://maker.example/policy")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "You have no web browser!", 0).show();
            }
        }
    }
}
