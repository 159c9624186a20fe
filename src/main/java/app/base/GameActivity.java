/*
 * Tracks the current and all live game activities in static fields, keeps the screen on, resumes
 * background music and can show a network dialog on resume, and builds short floating texts for
 * experience, gold and damage. Each floating-text method creates a TextView, attaches a one-second
 * rise-and-fade AnimationSet, adds the view to the given ConstraintLayout, and hands its cleanup
 * to one of this package's animation listeners. Push notifications go out as a JSON POST through
 * OkHttp without waiting for or reading the reply.
 */
package app.base;

import androidx.appcompat.app.AlertDialog;
import app.listeners.MedalShopClickListener;
import app.listeners.MultiStepRunnable;
import app.battle.ChatManager;
import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.battle2.TextBuilder;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.ChatActivity;
import com.telvero.colosseum2.ChatTransparentActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.StatueWarActivity;
import com.telvero.colosseum2.TimeBossActivity;
import com.telvero.colosseum2.WorldBoss2AuctionActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.ChatModel;
import com.telvero.colosseum2.model.ChatType;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GameActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Static flag read in onResume; while it is true, resuming any activity outside the excluded
     * battle, boss and chat types shows the disconnect dialog. Nothing in this class sets it.
     */
    public static boolean networkDisconnected = false;
    /**
     * Each GameActivity is added in onCreate and removed in onDestroy, so the list holds the ones
     * not yet destroyed.
     */
    public static final ArrayList<Activity> activeActivities = new ArrayList<>();

    /**
     * Sends a body of the form {"to": to, "notification": {android_channel_id, title, body, sound:
     * "default"}}. enqueue makes the call asynchronous, so the method returns at once; both
     * callbacks are empty, so a failure or any response status is ignored, and a JSONException
     * means nothing is sent.
     */
    public static void sendPushNotification(String channelId, String title, String body, String to) {
        try {
            JSONObject pushNotification = new JSONObject();
            pushNotification.put("android_channel_id", channelId);
            pushNotification.put("title", title);
            pushNotification.put("body", body);
            pushNotification.put("sound", "default");

            JSONObject data = new JSONObject();
            data.put("to", to);
            data.put("notification", pushNotification);

            // A new client is built on every call; nothing is shared between pushes.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .addHeader("Authorization", "key=YOUR_FCM_SERVER_KEY")
                    // The system property colosseum.push.url points the pushes at another host.
                    .url(System.getProperty("colosseum.push.url", "https://fcm.googleapis.com/fcm/send"))
                    .post(RequestBody.create(MediaType.parse("application/json"), data.toString()))
                    .build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public final void onFailure(Call call, IOException e) {}
                @Override
                public final void onResponse(Call call, Response response) {}
            });
        } catch (JSONException e) {}
    }

    /**
     * Points at the most recently created or resumed GameActivity; static and shared by every
     * subclass.
     */
    public static GameActivity instance = null;
    /**
     * Set in onStart from R.id.progress; null when the layout has no view with that id.
     */
    public ProgressBar progressBar;
    /**
     * Last value passed to setProgressVisible, recorded even when there is no bar to show it.
     */
    public boolean progressShown;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Registration happens in onCreate, before the subclass inflates its layout.
		instance = this;
		activeActivities.add(this);
        // The window flag keeps the display awake while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    public void onDestroy() {
        activeActivities.remove(this);
        // Cleared only when it still points here, so destroying an older activity after a newer
        // one became current does not null out the newer one.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Half a second after pausing, a MultiStepRunnable built with this activity and 2 runs on
        // a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new MultiStepRunnable(this, 2), 500);
    }
    @Override
    public void onResume() {
        // Reassigned before super.onResume so that returning to an activity makes it current again
        // even if another one was created meanwhile.
        instance = this;
        super.onResume();
        if (SoundManager.instance != null) {
            // Music restarts only when the "bgm" preference is true (true when unset) and a player
            // exists, but paused is cleared whenever a SoundManager instance exists.
            if (PreferenceManager.getDefaultSharedPreferences(instance).getBoolean("bgm", true))
                if (SoundManager.instance.mediaPlayer != null)
                    SoundManager.instance.mediaPlayer.start();
            SoundManager.instance.paused = false;
        }
        // Battle, raid, statue war, boss, auction, lobby and chat screens never show the dialog
        // here; every other subclass does while networkDisconnected is true.
        if (!(this instanceof BattleFieldActivity) && !(this instanceof RaidActivity) && !(this instanceof StatueWarActivity) && !(this instanceof WorldBossActivity) && !(this instanceof TimeBossActivity) && !(this instanceof WorldBoss2LobbyActivity) && !(this instanceof WorldBoss2MainActivity) && !(this instanceof WorldBoss2AuctionActivity) && !(this instanceof ChatActivity) && !(this instanceof ChatTransparentActivity)) {
            if (networkDisconnected) {

                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setTitle("Network disconnected");
                b.setMessage(R.string.network_disconnect_ok);
                // Not cancelable, so it closes only through the positive button, handled by
                // MedalShopClickListener with this activity and 1.
                b.setCancelable(false);
                b.setPositiveButton(R.string.ok, new MedalShopClickListener(this, 1));
                b.show();
            }
        }
    }
    @Override
    public final void onStart() {
        super.onStart();
        try {
            progressBar = (ProgressBar) findViewById(R.id.progress);
        } catch (Exception e) {
        }
    }
    public final void setProgressVisible(boolean z) {
        // GONE rather than INVISIBLE, so the hidden bar also gives up its layout space.
        if (progressBar != null) progressBar.setVisibility(z ? View.VISIBLE : View.GONE);
        progressShown = z;
    }


    /**
     * Shows the newest chat message in this activity's tv_chat view. Any exception, such as a
     * missing ChatManager or PlayerState instance or no tv_chat view, is swallowed and leaves the
     * view as far as it got.
     */
    public final void updateChatView() {

        try {
            // The shared chat view is rebound to this screen before anything else, so the binding
            // changes even when there is no message to show.
            ChatManager.instance.lastMessageView = findViewById(R.id.tv_chat);
            ChatModel chatModel = ChatManager.instance.allMessages.size() == 0 ? null : ChatManager.instance.allMessages.get(ChatManager.instance.allMessages.size() - 1);
            if (chatModel == null) return;

            // Normal messages take the primary text color and guild messages a resource color; any
            // other type keeps the view's current color.
            if (chatModel.getType() == ChatType.normal) {
                ChatManager.instance.lastMessageView.setTextColor(GameUtils.getPrimaryTextColor());

            } else if (chatModel.getType() == ChatType.guild) {
                ChatManager.instance.lastMessageView.setTextColor(getResources().getColor(R.color.ephic, getTheme()));

            }
            // A message from this fixed nickname is red, overriding the type color.
            if (chatModel.getNickname().equals("운영자")) {
                ChatManager.instance.lastMessageView.setTextColor(Color.RED);
            }

            // The player's own messages show the R.string.me label instead of the nickname. Other
            // messages show the nickname, so nickname "Kai" and message "hi" become "Kai : hi",
            // since the pieces "%s " and ": %s" are joined.
            if (chatModel.getNickname().equals(PlayerState.instance.nickname)) {
                ChatManager.instance.lastMessageView.setText(new StringBuilder().append(String.format("%s ", getString(R.string.me)))
                        .append(String.format(": %s", chatModel.getMessage())).toString());
                // Red is applied again when the nickname contains the fixed literal or the
                // sender's level equals 400, after the type color was set.
                if ( chatModel.getNickname().contains("운영자") || chatModel.getLevel() == 400)
                    ChatManager.instance.lastMessageView.setTextColor(Color.RED);
            } else {
                ChatManager.instance.lastMessageView.setText(new StringBuilder().append(String.format("%s ", chatModel.getNickname()))
                        .append(String.format(": %s", chatModel.getMessage())).toString());
                if ( chatModel.getNickname().contains("운영자") || chatModel.getLevel() == 400)
                    ChatManager.instance.lastMessageView.setTextColor(Color.RED);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Floating text for experience and gold, aligned to the end of the parent at the bottom of the
     * view whose id is landIdx. Cleanup goes to DelayedHideAnimListener, which hides the text but
     * leaves it in mainLayout.
     */
    public final void showExpGoldText(long exp, long gold, ConstraintLayout mainLayout, int landIdx) {

        // true makes both animations share the set's interpolator; each lasts 1000 ms, so the text
        // rises 150 px while fading from opaque to transparent.
        AnimationSet set = new AnimationSet(true);

        Animation move = new TranslateAnimation(0, 0, 0, -150);
        move.setDuration(1000);
        set.addAnimation(move);

        Animation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(1000);
        set.addAnimation(fade);

        ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // landIdx is used as a view id: the text's bottom lines up with that view's bottom.
        param.bottomToBottom = landIdx;
        // 0 is the parent id
        param.endToEnd = 0;
        param.setMarginEnd(24);

        TextView text = new TextView(this);
        text.setLayoutParams(param);
        // A positive lucky value wins over evasion and is shown in brackets; exp 120, lucky 5 and
        // gold 0 give "EXP + 120(5)", and gold 30 adds a second line "GOLD + 30".
        if (PlayerState.instance.getLucky() > 0) {
            if (gold <= 0) {
                text.setText(new StringBuilder().append("EXP + ")
                        .append(exp).append("(").append(PlayerState.instance.getLucky()).append(")").toString());
            } else {
                text.setText(new StringBuilder().append("EXP + ")
                        .append(exp).append("(").append(PlayerState.instance.getLucky()).append(")").append("\nGOLD + ").append(gold).toString());
            }
        } else if (PlayerState.instance.getEvasion() > 0) {
            if (gold <= 0) {
                text.setText(new StringBuilder().append("EXP + ")
                        .append(exp).append("(").append(PlayerState.instance.getEvasion()).append(")").toString());
            } else {
                text.setText(new StringBuilder().append("EXP + ")
                        .append(exp).append("(").append(PlayerState.instance.getEvasion()).append(")").append("\nGOLD + ").append(gold).toString());
            }
        } else {
            if (gold > 0) {
                text.setText(new StringBuilder().append("EXP + ")
                        .append(exp).append("\nGOLD + ").append(gold).toString());
            } else {
                text.setText(new StringBuilder().append("EXP + ")
                        .append(exp).toString());
            }
        }

        // setAnimation attaches the set without starting it; with no start time set it begins on
        // the view's first drawn frame after addView. getAnimation below returns this set, so this
        // call must come first.
        text.setAnimation(set);
        text.setTextColor(Color.parseColor("#60a360"));
        text.getAnimation().setAnimationListener(new DelayedHideAnimListener(text, mainLayout));
        mainLayout.addView(text);
    }

    /**
     * Like showExpGoldText but without bracketed stats and with a fixed color, raised 120 px from
     * the bottom; the view is removed from mainLayout after the animation.
     */
    public final void showGainText(long exp, long gold, ConstraintLayout mainLayout, int landIdx) {

        AnimationSet set = new AnimationSet(true);
        Animation move = new TranslateAnimation(0, 0, 0, -150);
        move.setDuration(1000);
        set.addAnimation(move);
        Animation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(1000);
        set.addAnimation(fade);

        ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.bottomToBottom = landIdx;
        // 0 is the parent id
        param.endToEnd = 0;
        // Margins are left, top, right, bottom: 24 px from the end and 120 px above the anchor
        // view's bottom.
        param.setMargins(0, 0, 24, 120);

        TextView text = new TextView(this);
        text.setLayoutParams(param);
        // With gold above zero the text has two lines; otherwise TextBuilder.concat builds the
        // experience-only text.
        if (gold > 0) text.setText(new StringBuilder().append("EXP + ")
                .append(exp).append("\nGOLD + ").append(gold).toString());
        else text.setText(TextBuilder.concat("EXP + ", exp));

        text.setAnimation(set);
        text.setTextColor(Color.parseColor("#2196f3"));
        // FloatTextRemoveListener removes the view 500 ms after the animation ends, so these texts
        // do not pile up in the layout.
        text.getAnimation().setAnimationListener(new FloatTextRemoveListener(text, mainLayout));
        mainLayout.addView(text);
    }

    /**
     * Damage text centered horizontally over the bottom of the landIdx view; RemoveViewListener
     * detaches it after the animation.
     */
    public final void showDamageText(String damage, boolean critical, ConstraintLayout mainLayout, int landIdx, String type) {

        AnimationSet set = new AnimationSet(true);
        Animation move = new TranslateAnimation(0, 0, 0, -150);
        move.setDuration(1000);
        set.addAnimation(move);
        Animation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(1000);
        set.addAnimation(fade);

        ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.bottomToBottom = landIdx;
        // 0 is the parent id
        param.startToStart = 0;
        param.endToEnd = 0;

        TextView text = new TextView(this);
        // A generated id gives each floating text its own id inside the ConstraintLayout.
        text.setId(View.generateViewId());
        text.setLayoutParams(param);

        // A damage string of "-1" is shown as "miss"; any other value is shown as it is.
        text.setText(damage.equals("-1") ? "miss" : damage);
        text.setAnimation(set);

        // Only whether type is null matters: any non-null value turns the text white.
        if (type != null) {
            text.setTextColor(Color.parseColor("#ffffff"));
        }

        if (critical) {
            // Sizes are in sp; a critical hit is 30 and red, overriding the white, while a normal
            // hit is 20 and keeps whatever color was set.
            text.setTextSize(30);
            text.setTextColor(Color.RED);
        } else {
            text.setTextSize(20);
        }
        text.getAnimation().setAnimationListener(new RemoveViewListener(text, mainLayout));
        mainLayout.addView(text);
    }
    /**
     * Same text rules as showDamageText, but placed at the touch point instead of by constraints;
     * a null event shows nothing. DelayedHideListener hides the view afterwards but does not
     * remove it.
     */
    public final void showDamageAtTouch(String damage, boolean critical, MotionEvent event, ConstraintLayout mainLayout, String type) {
        if (event == null) return;

        AnimationSet set = new AnimationSet(true);
        Animation move = new TranslateAnimation(0, 0, 0, -150);
        move.setDuration(1000);
        set.addAnimation(move);
        Animation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(1000);
        set.addAnimation(fade);

        TextView text = new TextView(this);
        text.setId(View.generateViewId());
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        text.setText(damage.equals("-1") ? "miss" : damage);
        text.setAnimation(set);

        if (type != null) {
            text.setTextColor(Color.parseColor("#ffffff"));
        }

        if (critical) {
            text.setTextSize(30);
            text.setTextColor(Color.RED);
        } else {
            text.setTextSize(20);
        }
        text.getAnimation().setAnimationListener(new DelayedHideListener(text, mainLayout));
        float x = event.getRawX();
        float y = event.getRawY();
        // The raw touch coordinates are shifted left by 50 and up by 300, so a touch at (400, 900)
        // places the text at (350, 600).
        text.setX(x - 50);
        text.setY(y - 300);
        mainLayout.addView(text);
    }
}
