/*
 * Pairs an integer kind with a target object, as the other dispatchers here do, and casts the
 * target inside each callback. accept handles Retrofit responses where status 204 means success:
 * for kind 2 it announces an arena win to the server and sends a push notification, otherwise it
 * leaves the current guild. The other methods save a chat-mute preference, route task failures to
 * a ResultListener, apply raid damage results and log dropped events read from a cursor. Only
 * accept switches on kind, so each other method expects a single fixed target type.
 */
package app.dialog;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import app.base.GameActivity;
import app.base.PacketWriter;
import app.battle.ChatManager;
import app.battle2.PlayerState;
import app.battle2.PlayerStats;
import app.expiry.DelayedAction;
import app.listeners.DeferredActionRunnable2;
import app.listeners.ViewHelper;
import app.signal.SignalException;

import callbacks.Operation;

import com.telvero.colosseum2.Arena2Activity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.SettingsActivity;
import com.telvero.colosseum2.util.MyApplication;
import com.telvero.colosseum2.util.SocketClient;

import app.util.Callback;
import connection.ConnectionException;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import results.ResultListener;
import results.ResultSource;
import runnables.CallbackRunnable;
import com.google.android.gms.tasks.OnFailureListener;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executor;

public final class EventCallback implements EventStore.Function, OnFailureListener, Consumer, Callback, Preference.OnPreferenceChangeListener {
    /**
     * Chooses the branch in accept: 2 is the arena response, and every other value is the
     * guild-leave response.
     */
    public final int kind;
    /**
     * Object the callbacks act on. Its type must match the cast in whichever method is invoked.
     */
    public final Object target;

    @Override
    public final void accept(Object response) {
        switch (this.kind) {
            case 2: {
                Arena2Activity arena2Activity = (Arena2Activity) this.target;
                Response apiResponse2 = (Response) response;
                int statusCode2 = apiResponse2.code();
                // Any status other than 204 just shows the numeric code, for example "500", and
                // stops.
                if (statusCode2 != 204) {
                    String text2 = "" + statusCode2;
                    Toast.makeText(arena2Activity, text2, 0).show();
                    return;
                } else {
                    // Writes a packet made of the int 10, the local nickname and
                    // PlayerStats.itemName, and sends it over the shared socket. Any exception
                    // while building or sending it is caught and ignored, so the notification and
                    // the connecting flag below still run.
                    try {
                        SocketClient socketClient = MyApplication.socketClient;
                        PacketWriter packetWriter = MyApplication.getPacketWriter();
                        packetWriter.writeInt(10);
                        packetWriter.writeString(PlayerState.instance.nickname);
                        packetWriter.writeString(PlayerStats.instance.itemName);
                        socketClient.sendBytes(packetWriter.toByteArray());
                    } catch (Exception e) {
                    }
                    // The notification title is the app name and its text is you_defeated_by
                    // formatted with the local nickname. PlayerStats.itemCode is passed as the
                    // last argument.
                    String name = arena2Activity.getString(R.string.app_name);
                    int resId = R.string.you_defeated_by;
                    String nickname = PlayerState.instance.nickname;
                    String format = arena2Activity.getString(resId, nickname);
                    String packageName = "com.telvero.colosseum2.pvp";
                    GameActivity.sendPushNotification(packageName, name, format, PlayerStats.instance.itemCode);
                    MyApplication.connecting = true;
                    return;
                }
            }
            default: {
                // Guild-leave response handler. On 204 it detaches the guild chat listener,
                // deletes the guild's chat node, clears the guild name and motto, and resets the
                // discount rate to 0.
                MainActivity mainActivity = (MainActivity) this.target;
                Response apiResponse = (Response) response;
                int statusCode = apiResponse.code();
                boolean success = statusCode == 204;
                if (!success) {
                    String text = "" + statusCode;
                    Toast toast = Toast.makeText(mainActivity, text, 0);
                    toast.show();
                } else {
                    // Both database paths are built from guildName, so they must run before
                    // guildName is set to null below. Doing it the other way round would pass null
                    // to child().
                    FirebaseDatabase.getInstance().getReference().child("guildChat").child(PlayerState.instance.guildName).getRef().removeEventListener(ChatManager.instance.guildListener);
                    DatabaseReference guildRequest = FirebaseDatabase.getInstance().getReference().child("guildChat").child(PlayerState.instance.guildName);
                    guildRequest.removeValue();
                    PlayerState playerState = PlayerState.instance;
                    playerState.guildName = null;
                    playerState.guildMotto = null;
                    double d = 0.0;
                    MyApplication.discountRate = d;
                }
                return;
            }
        }
    }

    /**
     * Persists "turn_off_normal_chat" and copies the value into ChatManager straight away, so chat
     * handling already running sees the change without rereading preferences.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object serializable) {
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment) this.target;
        boolean normalChat = ((Boolean) serializable).booleanValue();
        Context context = fragment.requireContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("turn_off_normal_chat", normalChat).apply();
        ChatManager.instance.normalChatDisabled = normalChat;
        return true;
    }

    /**
     * A SignalException or ConnectionException delivers a null result to the listener. Any other
     * failure posts CallbackRunnable(1, callback, message) on the listener's executor. The target
     * must be a ResultListener, or the casts fail.
     */
    @Override
    public final void onFailure(Exception e) {
        ResultSource.Listener listener = (ResultSource.Listener) this.target;
        boolean isNetworkError = e instanceof SignalException;
        boolean isConnectionError = e instanceof ConnectionException;
        if (isNetworkError || isConnectionError) {
            ((ResultListener) listener).deliver(null);
        } else {
            String message = e.getMessage();
            ResultListener resultListener = (ResultListener) listener;
            Executor executor = resultListener.executor;
            Operation.Callback callback = resultListener.callback;
            executor.execute(new CallbackRunnable(1, callback, message));
        }
    }

    public EventCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Raid hit result: index 1 is a hit code and index 2 the damage. Only positive damage lowers
     * the boss bar, so a bar at 1000 with 150 damage ends at 850.
     */
    @Override
    public final void onResult(Object arg) {
        RaidActivity raidActivity = (RaidActivity) this.target;
        List list = (List) arg;
        String result = list.get(1).toString();
        int damage = ((Integer) list.get(2)).intValue();
        if (damage > 0) {
            int sdk = Build.VERSION.SDK_INT;
            // From API level 24 the drop is animated through ViewHelper, while older versions set
            // the progress directly.
            if (sdk >= 24) {
                ProgressBar progressBar = raidActivity.mobHpBar;
                ViewHelper.setProgressAnimated(progressBar, progressBar.getProgress() - damage);
            } else {
                ProgressBar progressBar2 = raidActivity.mobHpBar;
                int p = progressBar2.getProgress();
                p = p - damage;
                progressBar2.setProgress(p);
            }
        }
        // The damage text is shown for any value, including zero. A hit code of "c" draws it as a
        // critical.
        String text = "" + damage;
        boolean isCritical = result.equals("c");
        raidActivity.showDamageText(text, isCritical, raidActivity.rootLayout, R.id.btn_boss, null);
        Handler handler;
        Runnable runnable;
        // Normal mode triggers only once the bar falls below 60% of its maximum, for example under
        // 6000 of 10000. Hard mode triggers on any hit. Setting isLoading makes later hits return
        // early while it stays true, so each phase is scheduled only once.
        if (!raidActivity.isHard && !raidActivity.isLoading
                && raidActivity.mobHpBar.getProgress() < raidActivity.mobHpBar.getMax() * 0.6) {
            raidActivity.isLoading = true;
            raidActivity.sayText.setVisibility(0);
            raidActivity.sayText.setText(R.string.raid_say_02);
            // The no-argument Handler binds to the calling thread's Looper. The chosen action runs
            // 3000 ms later.
            handler = new Handler();
            runnable = new DelayedAction(1, raidActivity);
        } else {
            if (!raidActivity.isHard || raidActivity.isLoading) {
                return;
            }
            raidActivity.isLoading = true;
            raidActivity.sayText.setVisibility(0);
            raidActivity.sayText.setText(R.string.raid_say_05);
            handler = new Handler();
            runnable = new DeferredActionRunnable2(2, raidActivity);
        }
        handler.postDelayed(runnable, 3000L);
    }

    /**
     * Reads each cursor row as a count in column 0 and a name in column 1, and logs it as dropped
     * with reason MESSAGE_TOO_OLD. An empty cursor logs nothing.
     */
    @Override
    public final Object apply(Object arg) {
        EventDb eventStore = (EventDb) this.target;
        Cursor cursor = (Cursor) arg;
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String name = cursor.getString(1);
            eventStore.logDrop(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, name);
        }
        return null;
    }
}
