package com.telvero.colosseum2.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.telvero.colosseum2.EmptyActivity;
import com.telvero.colosseum2.R;

import d0.m_2;
import d0.s_2;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Shows one fixed notification for every incoming push; the message content itself is not read.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void onDeletedMessages() {
    }

    // A new token is kept where start-up keeps it, and reaches the server the same way.
    @Override
    public final void onNewToken(String token) {
        MyApplication.userToken = token;
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        final Intent intent = new Intent(this, EmptyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // FLAG_IMMUTABLE is required for pending intents on newer Android versions; CANCEL_CURRENT
        // replaces any earlier pending intent.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final m_2 notificationBuilder = new m_2(this, com.telvero.colosseum2.R().c);
        notificationBuilder.s.icon = R.drawable.ic_stat_name;
        notificationBuilder.e = m_2.b(com.telvero.colosseum2.R().a);
        notificationBuilder.f = m_2.b(com.telvero.colosseum2.R().b);
        notificationBuilder.s.defaults = Notification.DEFAULT_ALL;
        notificationBuilder.s.flags |= Notification.FLAG_SHOW_LIGHTS;
        notificationBuilder.g = pendingIntent;
        notificationBuilder.c(true);

        final s_2 managerCompat = new s_2(this);
        final Notification notification = notificationBuilder.a();
        // Side-channel notifications go through the shared side-channel handler, and the posted
        // one with id 10000 is cancelled.
        if (notification.extras != null
                && notification.extras.getBoolean("android.support.useSideChannel")) {
            final s_2.a_2 notificationV24
                    = new s_2.a_2(getPackageName(), notification);
            // The shared side-channel client is created at most once under the class lock.
            synchronized (s_2.e) {
                if (s_2.f == null) {
                    s_2.f = new s_2.c_2(getApplicationContext());
                }

                s_2.f.w.obtainMessage(0, notificationV24).sendToTarget();
            }
            managerCompat.a.cancel(null, 10000);
        } else {
            // The fixed id 10000 means each new push replaces the previous notification rather
            // than stacking.
            managerCompat.a.notify(null, 10000, notification);
        }
    }
}
