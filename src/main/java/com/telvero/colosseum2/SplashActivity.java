/*
 * Starts the app by fetching startup info from the server, unless a PlayerState already exists, in
 * which case the screen closes at once. The fetch retries through FilterMapper and hands its
 * result to a pair of callbacks. autoLogin first requests a messaging token and creates three
 * notification channels on Android O and later. It then logs in with the email of a signed-in
 * Firebase user, or with an email and password saved in default shared preferences. When neither
 * is available it opens LoginActivity instead. Every request follows the same pattern: subscribe
 * on io, observe on the main thread, a ConsumerSingleObserver with success and failure callbacks,
 * and registration in the application's message buffer.
 */
package com.telvero.colosseum2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import app.adapters.ListCallback;
import app.base.GameActivity;
import app.battle2.PlayerState;
import app.callbacks.EmailLoginCallback;
import app.dialog.ChatFilter;
import app.listeners.FilterMapper;
import app.listeners.MultiCallbackHandler;
import app.listeners.MultiActionCallback2;
import app.listeners.SplashRouteCallback;
import app.messaging.MessagingTaskListener;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.telvero.colosseum2.util.MyApplication;


import com.google.firebase.auth.FirebaseUser;


public class SplashActivity extends GameActivity {
    public static final int defaultCode = 0;

    /**
     * The order is fixed: the token request and the channel setup run first and do not wait on
     * anything, and then exactly one login path runs.
     */
    public final void autoLogin(){
        // Requests the messaging token and registers a completion listener.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new MessagingTaskListener());

        // NotificationChannel and its manager methods exist only from API 26, so older devices
        // skip channel setup entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    this.getSystemService(NotificationManager.class);
            // Each of the three channels is created only when the manager returns null for its id,
            // so later launches leave existing channels alone.
            NotificationChannel mChannel = mNotificationManager.getNotificationChannel("com.telvero.colosseum2.pvp");


            if (mChannel == null) {
                String id = "com.telvero.colosseum2.pvp";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                mChannel = new NotificationChannel(id, "PVP", importance);
// Configure the notification channel.
                mChannel.setDescription("PVP Notification");
                mChannel.enableVibration(true);
                mNotificationManager.createNotificationChannel(mChannel);
            }


            // mChannel is reused for the guild and notice channels; each block builds a fresh
            // channel before registering it.
            if (mNotificationManager.getNotificationChannel("com.telvero.colosseum2.guild") == null) {
                String id = "com.telvero.colosseum2.guild";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                mChannel = new NotificationChannel(id, "Guild", importance);
// Configure the notification channel.
                mChannel.setDescription("Guild Notification");
                mChannel.enableVibration(true);
                mNotificationManager.createNotificationChannel(mChannel);
            }


            if (mNotificationManager.getNotificationChannel("com.telvero.colosseum2.notice") == null) {
                String id = "com.telvero.colosseum2.notice";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                mChannel = new NotificationChannel(id, "Notice", importance);
// Configure the notification channel.
                mChannel.setDescription("Notice Notification");
                mChannel.enableVibration(true);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        // A non-null Firebase user decides the path: server login by that user's email, otherwise
        // login with saved credentials.
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if(user != null) {
            // This path sends the email with a null password, and SplashRouteCallback receives the
            // Firebase user to route on success.
            Single request = MyApplication.getApiService().login(user.getEmail(), null)
                    .subscribeOn(Schedulers.io());
            Scheduler mainScheduler = AndroidSchedulers.mainThread();
            Single observable = new SingleObserveOn<>(request, mainScheduler);
            SplashRouteCallback successCallback = new SplashRouteCallback(
                    this,
                    user
            );
            ListCallback failCallback = new ListCallback(
                    this
            );
            ConsumerSingleObserver callbackObserver2 = new ConsumerSingleObserver<>(
                    successCallback,
                    failCallback
            );
            observable.subscribe(callbackObserver2);
            MyApplication.getMessageBuffer().add(callbackObserver2);
        }else{
            // Both values are read from the default shared preferences under the keys "email" and
            // "password".
            final String email = androidx.preference.PreferenceManager.getDefaultSharedPreferences(
                    SplashActivity.this).getString("email", null);
            final String password = androidx.preference.PreferenceManager.getDefaultSharedPreferences(
                    SplashActivity.this).getString("password", null);

            // TextUtils.isEmpty treats null and "" alike, so a missing value for either key opens
            // LoginActivity; finish closes the splash screen and return skips the request.
            if(TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                startActivity(new Intent(
                        SplashActivity.this,
                        LoginActivity.class
                ));
                finish();
                return;
            }
            // The saved password is passed to login exactly as read from preferences, and
            // EmailLoginCallback receives the email on success.
            Single request = MyApplication.getApiService().login(email, password)
                    .subscribeOn(Schedulers.io());
            Scheduler mainScheduler = AndroidSchedulers.mainThread();
            Single observable = new SingleObserveOn<>(request, mainScheduler);
            EmailLoginCallback successCallback = new EmailLoginCallback(
                    this,
                    email
            );
            MultiCallbackHandler failCallback = new MultiCallbackHandler(2, this);
            ConsumerSingleObserver callbackObserver2 = new ConsumerSingleObserver<>(
                    successCallback,
                    failCallback
            );
            observable.subscribe(callbackObserver2);
            MyApplication.getMessageBuffer().add(callbackObserver2);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The toast is shown before any other step, so it appears even when the activity finishes
        // immediately below.
        Toast.makeText(this, "L I T E A P K S . C O M", Toast.LENGTH_LONG).show();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A non-null PlayerState.instance means player data is already in memory, so the splash
        // screen closes without fetching startup info.
        PlayerState playerState = PlayerState.instance;
        if(playerState != null){
            finish();
            return;
        }
        Single request = MyApplication.getApiService().getStartupInfo()
                .subscribeOn(Schedulers.io());
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        // retryWhen sits after SingleObserveOn, so every retry that FilterMapper allows
        // resubscribes the whole chain, including the io request.
        Single executor2 = new SingleObserveOn<>(request, mainScheduler)
                .retryWhen(new FilterMapper(0));
        MultiActionCallback2 successCallback = new MultiActionCallback2(3, this);
        // Failures that outlast the retries go to ChatFilter with code 7, and successes go to
        // MultiActionCallback2 with code 3.
        ChatFilter failCallback = new ChatFilter(7, this);
        ConsumerSingleObserver callbackObserver2 = new ConsumerSingleObserver<>(
                successCallback,
                failCallback
        );
        executor2.subscribe(callbackObserver2);
        MyApplication.getMessageBuffer().add(callbackObserver2);
    }
}
