package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.telvero.colosseum2.CharacterActivity;
import com.telvero.colosseum2.LoginActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.SplashActivity;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Picks the first screen after the splash from the answer to the stored e-mail login: the
 * character list when the account exists, else the login screen.
 */
public final class EmailLoginCallback implements Consumer {
    public final SplashActivity activity;
    public final String email;

    public EmailLoginCallback(SplashActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public final void accept(Object value) {
        // The body is read as a Boolean that is true when the account exists.
        Response response = (Response) value;
        Object body = response.body();
        Intent intent;
        // Both a 200 status and a non-null body are needed; otherwise the user sees the code.
        if (response.code() == 200 && body != null) {
            // Any body that is not a Boolean fails this cast.
            if ((Boolean) body) {
                intent = new Intent(activity, CharacterActivity.class).putExtra("email", email);
            } else {
                // The stored login no longer matches an account, so it is forgotten.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("email").remove("password").apply();
                Toast.makeText(activity, R.string.not_found_account, Toast.LENGTH_SHORT).show();
                intent = new Intent(activity, LoginActivity.class);
            }
        } else {
            Toast.makeText(activity, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
            intent = new Intent(activity, LoginActivity.class);
        }
        // Every branch ends here: exactly one screen is started and the splash is finished, so
        // Back does not return to it.
        activity.startActivity(intent);
        activity.finish();
    }
}
