/*
 * Feeds a push intent straight into the messaging service and checks the notification it posts.
 */
package com.telvero.colosseum2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telvero.colosseum2.util.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends GameTest {

    /** A push with a notification part, delivered as the messaging host delivers it, is shown. */
    @Test
    public void pushIsShownAsANotification() {
        // The extras carry the title, body and channel under the keys the Firebase messaging
        // library reads from a delivered message.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", "m1")
                .putExtra("gcm.n.e", "1")
                .putExtra("gcm.n.title", "Guild")
                .putExtra("gcm.n.body", "Your guild was attacked")
                .putExtra("gcm.n.android_channel_id", "com.telvero.colosseum2.guild");
        // Calls handleIntent directly on a created service instead of going through real delivery.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().handleIntent(push);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the notification up under id 10000, the id this test expects the service to post
        // it with.
        Notification shown = shadowOf(manager).getNotification(10000);
        assertEquals("Guild", shadowOf(shown).getContentTitle());
        assertEquals("Your guild was attacked", shadowOf(shown).getContentText());
        assertEquals("com.telvero.colosseum2.guild", shown.getChannelId());
    }
}
