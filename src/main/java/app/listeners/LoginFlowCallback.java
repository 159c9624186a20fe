/*
 * Serves two unrelated roles through one host object and one data object. As an RxJava consumer it
 * moves the login screen to the character screen with the signed-in user's email. As a damage
 * listener it shows a boss-fight hit and refreshes the status. Only the role matching the
 * constructor arguments works, since each method casts the fields to different types.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import android.content.Intent;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.GameActivity;
import app.util.DamageListener;
import com.google.firebase.auth.FirebaseUser;
import com.telvero.colosseum2.BossActivity;
import com.telvero.colosseum2.CharacterActivity;
import com.telvero.colosseum2.LoginActivity;


public final class LoginFlowCallback
    implements DamageListener, Consumer
{

    public LoginFlowCallback(GameActivity gameactivity, Object obj)
    {
        host = gameactivity;
        data = obj;
    }

    public final void accept(Object value)
    {
        LoginActivity loginactivity = (LoginActivity)host;
        FirebaseUser user = (FirebaseUser)data;
        // The value passed in is ignored; only the stored Firebase user is used. Finishing the
        // login activity means back navigation does not return to it.
        loginactivity.startActivity((new Intent(loginactivity, CharacterActivity.class)).putExtra("email", user.getEmail()));
        loginactivity.finish();
    }

    public final void onHit(Integer integer, Boolean boolean1, Object obj)
    {
        ((BossActivity)host).showDamageAtTouch(String.valueOf(integer), boolean1, (MotionEvent)obj, (ConstraintLayout)data, null);
        ((BossActivity)host).updateStatus();
    }

    public final GameActivity host;
    public final Object data;
}
