/*
 * Two callbacks share the untyped fields. onHit shows damage at the touch point in the arena.
 * accept handles the splash screen's account check: true opens the character screen with the
 * email, false wipes stored preferences and goes to login, and any other outcome shows the status
 * code and goes to login. Every path starts the chosen screen and then finishes the splash
 * activity.
 */
package app.core;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvero.colosseum2.Arena2Activity;
import com.telvero.colosseum2.CharacterActivity;
import com.telvero.colosseum2.LoginActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.SplashActivity;

import app.util.DamageListener;


public final class LoginResultHandler
    implements DamageListener, Consumer {

    public final Object activity;
    /**
     * Holds the email string for accept, but the root ConstraintLayout for onHit, depending on
     * which callback the instance was built for.
     */
    public final Object email;

    public LoginResultHandler(Object a , Object e) {
        activity = a;
        email = e;
    }

    @Override
    public final void onHit(
        Integer damage,
        Boolean isCritical,
        Object eventSource) {

        Arena2Activity arena =
            (Arena2Activity) activity;

        ConstraintLayout root =
            (ConstraintLayout) email;

        MotionEvent motionEvent =
            (MotionEvent) eventSource;

        int roundId =
            Arena2Activity.ROUND_ID;

        // The text is placed at the MotionEvent's position, where GuildJoinAction instead anchors
        // it to a fixed HP view.
        arena.showDamageAtTouch(
            String.valueOf(damage),
            isCritical,
            motionEvent,
            root,
            "#ffffff"
        );

        arena.refreshHp();
    }

    @Override
    public final void accept(
        Object responseObj) {

        SplashActivity split =
            (SplashActivity) activity;

        String email =
            (String) this.email;

        Response<Boolean> response =
            (Response<Boolean>) responseObj;

        Intent intent = null;

        okhttp3.Response status =
            response.raw();

        int defaultCode =
            SplashActivity.defaultCode;

        Object data =
            response.body();

        // A 200 with a null body counts as a failure, so the Boolean unboxing below never receives
        // null.
        if (status.code() == 200 && data != null) {

            boolean exists =
                (Boolean) data;

            if (exists) {
                intent =
                    new Intent(
                        split,
                        CharacterActivity.class
                    ).putExtra(
                        "email",
                        email
                    );

            } else {

                // The account was not found, so every entry in the default preferences file
                // is cleared before returning to login.
                androidx.preference.PreferenceManager.getDefaultSharedPreferences(split)
                .edit()
                .clear()
                .apply();

                Toast.makeText(
                    split,
                    R.string.not_found_account,
                    Toast.LENGTH_SHORT
                ).show();

                intent =
                    new Intent(
                        split,
                        LoginActivity.class
                    );
            }

        } else {

            // The toast shows only the numeric status, for example "500" for a server error.
            Toast.makeText(
                split,
                status.code() + "",
                Toast.LENGTH_SHORT
            ).show();

            intent =
                new Intent(
                    split,
                    LoginActivity.class
                );
        }

        // Each branch above assigns an intent, so a screen is always started before the splash
        // activity closes.
        split.startActivity(intent);

        split.finish();
    }
}
