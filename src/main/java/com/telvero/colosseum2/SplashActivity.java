package com.telvero.colosseum2;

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

import d5.i_2;
import d5.j_2;

import h9.m_2;
import h9.n_2;

import l8.t_2;

import p6.o_2;

import s9.f_2;

public class SplashActivity extends GameActivity {

    public final void autoLogin(){
        com.google.firebase.messaging.a_2 messagingStore = FirebaseMessaging.n;
        FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance(j6.e_2.e());
        }
        // Requests the messaging token and registers a completion listener.
        d8.a_2 tokenProvider = messaging.b;
        i_2 tokenTask;
        if (tokenProvider != null) {
            tokenTask = tokenProvider.b();
        } else {
            j_2 taskSource = new j_2<>();
            messaging.h.execute(new t_2(messaging, taskSource));
            tokenTask = taskSource.a;
        }
        tokenTask.d(new MessagingTaskListener());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    this.getSystemService(NotificationManager.class);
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

        final o_2 user = FirebaseAuth.getInstance().f;

        if(user != null) {
            f_2 request = MyApplication.getApiService().login(user.R(), null)
                    .e(aa.a_2.b);
            m_2 mainScheduler = g9.b_2.a();
            n_2 observable = new s9.e_2<>(request, mainScheduler);
            SplashRouteCallback successCallback = new SplashRouteCallback(
                    this,
                    user
            );
            ListCallback failCallback = new ListCallback(
                    this
            );
            o9.d_2 callbackObserver2 = new o9.d_2<>(
                    successCallback,
                    failCallback
            );
            observable.a(callbackObserver2);
            MyApplication.getMessageBuffer().a(callbackObserver2);
        }else{
            final String email = getSharedPreferences(androidx.preference.e_2.b(
                    SplashActivity.this), Context.MODE_PRIVATE).getString("email", null);
            final String password = getSharedPreferences(androidx.preference.e_2.b(
                    SplashActivity.this), Context.MODE_PRIVATE).getString("password", null);

            if(TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                startActivity(new Intent(
                        SplashActivity.this,
                        LoginActivity.class
                ));
                finish();
                return;
            }
            f_2 request = MyApplication.getApiService().login(email, password)
                    .e(aa.a_2.b);
            m_2 mainScheduler = g9.b_2.a();
            n_2 observable = new s9.e_2<>(request, mainScheduler);
            EmailLoginCallback successCallback = new EmailLoginCallback(
                    this,
                    email
            );
            MultiCallbackHandler failCallback = new MultiCallbackHandler(2, this);
            o9.d_2 callbackObserver2 = new o9.d_2<>(
                    successCallback,
                    failCallback
            );
            observable.a(callbackObserver2);
            MyApplication.getMessageBuffer().a(callbackObserver2);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Toast.makeText(this, "L I T E A P K S . C O M", Toast.LENGTH_LONG).show();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        PlayerState playerState = PlayerState.instance;
        if(playerState != null){
            finish();
            return;
        }
        f_2 request = MyApplication.getApiService().getStartupInfo()
                .e(aa.a_2.b);
        m_2 mainScheduler = g9.b_2.a();
        n_2 executor2 = new s9.e_2<>(request, mainScheduler)
                .c(new FilterMapper(0));
        MultiActionCallback2 successCallback = new MultiActionCallback2(3, this);
        ChatFilter failCallback = new ChatFilter(7, this);
        o9.d_2 callbackObserver2 = new o9.d_2<>(
                successCallback,
                failCallback
        );
        executor2.a(callbackObserver2);
        MyApplication.getMessageBuffer().a(callbackObserver2);
    }
}
