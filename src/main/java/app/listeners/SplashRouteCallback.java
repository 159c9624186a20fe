/*
 * Routes the app from the splash screen once the server says whether the signed-in Firebase user
 * has an account. True opens the character screen with the email, and false signs out and opens
 * login. A non-200 status or an empty body shows the code and opens login. Every branch ends by
 * finishing the splash activity, so back navigation does not return to it.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.content.Intent;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseAuth;
import com.telvero.colosseum2.CharacterActivity;
import com.telvero.colosseum2.LoginActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.SplashActivity;


public final class SplashRouteCallback
    implements Consumer
{

    public SplashRouteCallback(SplashActivity splashactivity, FirebaseUser authuser)
    {
        activity = splashactivity;
        session = authuser;
    }

    public final void accept(Object value)
    {
        SplashActivity splashactivity = activity;
        FirebaseUser user = session;
        Response response = (Response)value;
        Object body;
        Intent intent;
        // The body is read only when the status is 200; a 200 with a null body falls to the error
        // branch and shows 200.
        if (response.code() == 200 && (body = response.body()) != null)
        {
            if (((Boolean)body).booleanValue())
            {
                intent = (new Intent(splashactivity, CharacterActivity.class)).putExtra("email", user.getEmail());
            } else
            {
                // the account is unknown to the server: sign out and go back to login
                FirebaseAuth.getInstance().signOut();
                Toast.makeText(splashactivity, R.string.not_found_account, 0).show();
                intent = new Intent(splashactivity, LoginActivity.class);
            }
        } else
        {
            Toast.makeText(splashactivity, (new StringBuilder()).append("").append(response.code()).toString(), 0).show();
            intent = new Intent(splashactivity, LoginActivity.class);
        }
        // Every branch sets the intent, so this single start covers all outcomes.
        splashactivity.startActivity(intent);
        splashactivity.finish();
    }

    public final SplashActivity activity;
    public final FirebaseUser session;
}
