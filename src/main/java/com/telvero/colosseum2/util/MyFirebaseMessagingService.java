package com.telvero.colosseum2.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.telvero.colosseum2.EmptyActivity;
import com.telvero.colosseum2.R;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Shows every incoming push that has a notification part as one notification, which replaces the previous one.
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

        // The push's own notification part gives the channel, title and text.
        final RemoteMessage.Notification message = remoteMessage.getNotification();
        if (message == null) {
            return;
        }
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, message.getChannelId());
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_name);
        notificationBuilder.setContentTitle(message.getTitle());
        notificationBuilder.setContentText(message.getBody());
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);

        final Notification notification = notificationBuilder.build();
        // The fixed id 10000 means each new push replaces the previous notification rather
        // than stacking.
        NotificationManagerCompat.from(this).notify(10000, notification);
    }
}
