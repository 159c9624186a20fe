/*
 * Serves three unrelated flows, and the meaning of its three fields depends on which method is
 * called, so the constructor arguments must suit the intended use. For a login reply, owner is the
 * LoginActivity and value and extra are the email and password. To load events, owner is the
 * EventDb, value the list to fill and extra the TransportContext. As a token continuation, value
 * is a scope and extra the previously cached token.
 */
package app.dialog;

import retrofit2.Response;
import io.reactivex.functions.Consumer;
import app.base.GameUtils;
import com.google.android.datatransport.Encoding;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.telvero.colosseum2.CharacterActivity;
import com.telvero.colosseum2.LoginActivity;
import com.telvero.colosseum2.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TokenLoginHandler implements EventStore.Function, SuccessContinuation, Consumer {
    public final Object owner;
    public final Object value;
    public final Object extra;

    public TokenLoginHandler(Object owner, Serializable value, Object extra) {
        this.owner = owner;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Hides the progress indicator first so it is gone on every path. A non-200 status or an empty
     * body shows the status code; a body of false means the account was not found.
     */
    public final void accept(Object obj) {
        LoginActivity loginActivity = (LoginActivity) this.owner;
        String email = (String) this.value;
        String password = (String) this.extra;
        Response response = (Response) obj;
        loginActivity.setProgressVisible(false);
        if (response.code() != 200 || response.body() == null) {
            Toast.makeText(loginActivity, "" + response.code(), 0).show();
            return;
        }
        if (!(Boolean) response.body()) {
            Toast.makeText(loginActivity, R.string.not_found_account, 0).show();
            return;
        }
        // Email and password are trimmed before saving, and the password is stored only as the
        // output of GameUtils.sha256Hex. apply() writes the preferences without blocking the
        // screen change. The email passed to the next screen is not trimmed.
        PreferenceManager.getDefaultSharedPreferences(loginActivity).edit().putString("email", email.trim()).putString("password", GameUtils.sha256Hex(password.trim())).apply();
        loginActivity.startActivity(new Intent(loginActivity, CharacterActivity.class).putExtra("email", email));
        loginActivity.finish();
    }

    /**
     * Reads these cursor columns: 0 id, 1 transport name, 2 event millis, 3 uptime millis, 4
     * encoding name, 5 inline payload, 6 optional code and 7 inline flag. A nonzero flag means the
     * payload sits in column 5. Otherwise it is rebuilt from the event_payloads table.
     */
    public final Object apply(Object obj) {
        EventDb eventStore = (EventDb) this.owner;
        List events = (List) this.value;
        TransportContext transportContext = (TransportContext) this.extra;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            boolean boolValue = cursor.getInt(7) != 0;
            EventInternal.Builder builder = EventInternal.builder();
            builder.setTransportName(cursor.getString(1));
            builder.setEventMillis(cursor.getLong(2));
            builder.setUptimeMillis(cursor.getLong(3));
            if (boolValue) {
                String encodingName = cursor.getString(4);
                // A NULL encoding column falls back to EventStore.DEFAULT_ENCODING.
                Encoding encoding = (encodingName == null) ? EventStore.DEFAULT_ENCODING : Encoding.of(encodingName);

                byte[] blob = cursor.getBlob(5);
                builder.setEncodedPayload(new EncodedPayload(encoding, blob));

            } else {
                String encodingName = cursor.getString(4);
                Encoding encoding = (encodingName == null) ? EventStore.DEFAULT_ENCODING : Encoding.of(encodingName);
                SQLiteDatabase db = eventStore.getDb();
                String eventId = id + "";
                // Chunks are ordered by sequence_num so joining them rebuilds the payload in its
                // original order.
                Cursor query = db.query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{eventId}, null, null, "sequence_num");

                try {
                    ArrayList chunks = new ArrayList();
                    int totalLength = 0;
                    while (query.moveToNext()) {
                        byte[] blob = query.getBlob(0);
                        chunks.add(blob);
                        totalLength += blob.length;
                    }
                    // The chunk lengths were summed first so one array holds them all. For
                    // example, chunks of 4 and 6 bytes fill 10 bytes, with the second chunk
                    // starting at offset 4.
                    byte[] payload = new byte[totalLength];
                    int offset = 0;
                    for (int index = 0; index < chunks.size(); index++) {
                        byte[] chunk = (byte[]) chunks.get(index);
                        System.arraycopy(chunk, 0, payload, offset, chunk.length);
                        offset += chunk.length;
                    }
                    builder.setEncodedPayload(new EncodedPayload(encoding, payload));
                } finally {
                    // Closes the payload query even if reading a chunk throws.
                    query.close();
                }
            }
            // Column 6 may be NULL; in that case no code is set on the builder, which is not the
            // same as setting 0.
            if (!cursor.isNull(6)) {
                builder.setCode(cursor.getInt(6));
            }
            EventInternal eventInternal = builder.build();
            // Events are appended to the list held in value; the method itself returns null.
            events.add(new PersistedEvent(id, transportContext, eventInternal));
        }
        return null;
    }

    public final Task then(Object obj) {
        String scope = (String) this.value;
        String cachedToken = (String) this.extra;
        String token = (String) obj;
        // The token itself is stored by FirebaseMessaging's own getToken(); this step only tells
        // the app's messaging service about a new one.
        // The NEW_TOKEN broadcast fires only for the default app, and only when no token is cached
        // or the cached token differs.
        if (cachedToken == null || !token.equals(cachedToken)) {
            FirebaseApp appInstance2 = FirebaseApp.getInstance();
            if ("[DEFAULT]".equals(appInstance2.getName())) {
                // Level 3 is Log.DEBUG.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + appInstance2.getName());
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                Context context2 = appInstance2.getApplicationContext();
                FcmBroadcastProcessor processor = new FcmBroadcastProcessor(context2);
                processor.process(intent);
            }
        }
        // Completes with the new token whether or not the broadcast was sent.
        return Tasks.forResult(token);
    }
}
