/*
 * Hosts the chat screen: a three-page tab pager of chat fragments, a normal/guild channel choice
 * saved under the "chat_type" preference, and a text box whose send handler checks, filters and
 * writes messages to Firebase Realtime Database. onCreate needs PlayerState.instance to be set;
 * otherwise it restarts the app from the splash screen. send() reads the player's level, titles,
 * guild and nickname from that shared PlayerState. onDestroy clears the chat lists held by the
 * shared ChatManager.
 */
package com.telvero.colosseum2;

import app.base.GameActivity;
import app.battle.ChatManager;
import app.collections.SequenceException;
import app.dialog.CallbackDispatcher;
import app.listeners.ChatFragment;
import app.listeners.ChatTypeListener;
import app.listeners.MultiActionHandler;
import app.listeners.NavBackClickListener;
import app.listeners.TouchRouter;
import app.battle2.PlayerState;

import com.google.firebase.database.FirebaseDatabase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvero.colosseum2.model.TitleModel2;
import com.telvero.colosseum2.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatTransparentActivity extends GameActivity {
    public RadioButton normalRadio;
    public RadioButton guildRadio;
    public RadioGroup chatTypeGroup;
    public EditText chatInput;
    public ViewPager2 viewPager;
    /**
     * Wall-clock millis of the last send attempt that passed the level and time checks; send()
     * refuses another attempt within 1000 ms of it.
     */
    public long lastSendTime;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_chat_transparent);

        // Without a loaded player there is nothing to show or send as, so every task is closed and
        // the splash screen is started; the return skips all view setup.
        if (PlayerState.instance == null) {
            this.finishAffinity();
            this.startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        final Toolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavBackClickListener(this, 0));

        toolbar.inflateMenu(R.menu.report);
        toolbar.setOnMenuItemClickListener(
                new CallbackDispatcher(3, this)
        );
        this.normalRadio = this.findViewById(R.id.rbtn_normal);
        this.guildRadio = this.findViewById(R.id.rbtn_guild);
        this.chatTypeGroup = this.findViewById(R.id.radioGroup);
        this.chatInput = this.findViewById(R.id.chat_edittext);

        // Three pages, one ChatFragment for each index 0, 1 and 2, in tab order.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(ChatFragment.newInstance(0));
        list.add(ChatFragment.newInstance(1));
        list.add(ChatFragment.newInstance(2));
        this.viewPager = findViewById(R.id.viewPager2);
        this.viewPager.setAdapter(new ChatPagerAdapter(this, list));

        TabLayout tabLayout = this.findViewById(R.id.tabLayout);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, this.viewPager,
                new MultiActionHandler(1, this));
        tabLayoutMediator.attach();

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Restores the last chosen channel; a stored value other than "normal" or "guild" leaves
        // both buttons unchecked. This runs before the change listener is attached, so restoring
        // the choice does not trigger it.
        String chatType = preferences.getString("chat_type", "normal");
        if (chatType.equals("normal")) {
            this.normalRadio.setChecked(true);
        } else if (chatType.equals("guild")) {
            this.guildRadio.setChecked(true);
        }
        this.chatTypeGroup.setOnCheckedChangeListener(new ChatTypeListener(this));
        this.chatInput.setOnTouchListener(new TouchRouter(this, 0));

        // Guild chat needs a non-empty guild name and a guild motto other than "100". Otherwise
        // the normal channel is forced, the guild button is disabled and the saved choice is
        // overwritten, so a later launch does not restore guild.
        if (TextUtils.isEmpty(PlayerState.instance.guildName) || PlayerState.instance.guildMotto.equals("100")) {
            this.normalRadio.setChecked(true);
            this.guildRadio.setEnabled(false);
            SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
            preferences2.edit()
                    .putString("chat_type", "normal")
                    .apply();
        }
    }

    @Override
    public final void onDestroy() {
        // Any exception here, such as a null ChatManager.instance, is swallowed so that
        // super.onDestroy still runs.
        try {
            ChatManager chatManager = ChatManager.instance;
            chatManager.allChatList = null;
            chatManager.normalChatList = null;
            chatManager.guildChatList = null;
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    /**
     * Checks run in order: level at least 15, the MyApplication.authenticated flag false, and one
     * second since the last attempt. Each failure shows a short toast (duration 0 is
     * Toast.LENGTH_SHORT) and sends nothing.
     */
    public void send(final View view) {
        if (PlayerState.instance.getLevel() < 15L) {
            Toast.makeText(this, "Level +15", 0).show();
            return;
        }

        if (MyApplication.authenticated) {
            Toast.makeText(this, "Your local time is wrong", 0).show();
            return;
        }

        if (System.currentTimeMillis() < this.lastSendTime + 1000L) {
            Toast.makeText(this, "Delay", 0).show();
            return;
        }

        // Stamped before the content checks, so an empty or rejected message still starts the
        // one-second delay; for example, an attempt at 5000 ms blocks sends until 6000 ms.
        this.lastSendTime = System.currentTimeMillis();

        String message = this.chatInput.getText().toString();

        if (TextUtils.isEmpty(message.trim())) {
            return;
        }
        // Multi-line messages are dropped without a toast, and the text stays in the box.
        if (message.contains("\n")) {
            return;
        }

        // The whole message must consist of ASCII letters and digits, Hangul jamo and syllables,
        // hiragana, katakana, common CJK ideographs, the listed punctuation and symbols, space and
        // hyphen. A single other character, such as an emoji, clears the box and sends nothing.
        Pattern koreanPattern = Pattern.compile("^[a-zA-Z0-9\u3131-\u314E\u314F-\u3163\uAC00-\uD7A3\u3041-\u3094\u30A1-\u30F4ー々〆〤\u4E00-\u9FA5<>?,.;:{}`~!@#$%^&*()_=+☆★♡♥/ -]*$");
        Matcher koreanMatcher = koreanPattern.matcher(message);

        if (!koreanMatcher.matches()) {
            this.chatInput.setText("");
            return;
        }

        // Replace messages containing profanity with harmless phrases.
        if (message.contains("시발")) {
            message = "사랑해~~";
        }
        // Each check replaces the whole message, not just the matched word, and later checks test
        // the replacement. When several rules match, the last matching rule decides the text that
        // is sent.
        if (message.contains("병신")) {
            message = "고마워~~";
        }
        if (message.contains("새끼")) {
            message = "강아지~~";
        }
        if (message.contains("애미")) {
            message = "부모님은 안녕하신가요?";
        }
        if (message.contains("에미")) {
            message = "부모님은 안녕하신가요?";
        }
        if (message.contains("애비")) {
            message = "부모님은 안녕하신가요?";
        }
        if (message.contains("에비")) {
            message = "부모님은 안녕하신가요?";
        }
        if (message.contains("느금마")) {
            message = "부모님은 안녕하신가요?";
        }
        if (message.contains("느검마")) {
            message = "부모님은 안녕하신가요?";
        }
        if (message.contains("자지")) {
            message = "남성";
        }
        if (message.contains("보지")) {
            message = "여성";
        }
        if (message.contains("좆")) {
            message = "남성";
        }
        // This rule and the later paired rule fire only when both syllables appear anywhere in the
        // message; they need not be adjacent.
        if (message.contains("순")) {
            if (message.contains("성")) {
                message = "이겜 진짜 갓겜★ 이네요 ㅋㅋ";
            }
        }
        if (message.contains("섹스")) {
            message = "사랑";
        }
        if (message.contains("섻스")) {
            message = "사랑";
        }
        if (message.contains("망")) {
            if (message.contains("겜")) {
                message = "이겜 진짜 갓겜★ 이네요 ㅋㅋ";
            }
        }

        // The equipped title must be unique.
        TitleModel2 title = null;
        // With no equipped title, title stays null and the "title" key is left out. Two or more
        // equipped titles throw SequenceException, which is not caught in send().
        for (TitleModel2 equipped : PlayerState.instance.titles) {
            if (equipped.isEquip()) {
                if (title != null) {
                    throw new SequenceException("Sequence is not single");
                }
                title = equipped;
            }
        }

        Map param = new HashMap();
        param.put("email", PlayerState.instance.email);
        param.put("message", message.trim());
        param.put("nickname", PlayerState.instance.nickname);
        if (title != null) {
            param.put("title", title.getCode());
        }
        // One exact nickname is sent with level 7777 instead of its real level; every other player
        // sends getLevel().
        param.put("level", PlayerState.instance.nickname.equals("운영자") ? (Object) 7777 : PlayerState.instance.getLevel());
        // The rank key is added only when MyApplication.lastResult is positive.
        if (MyApplication.lastResult > 0) {
            param.put("rank", MyApplication.lastResult);
        }
        // Same guild condition as in onCreate, so a player without a usable guild sends no guild
        // key.
        if (!TextUtils.isEmpty(PlayerState.instance.guildName) && !PlayerState.instance.guildMotto.equals("100")) {
            param.put("guild", PlayerState.instance.guildName);
        }

        // The node key is the current time in millis as a string, under "chat" for normal or under
        // "guildChat/<guild name>" for guild. If neither button is checked, nothing is written,
        // but the box is still cleared below.
        if (this.normalRadio.isChecked()) {
            FirebaseDatabase.getInstance().getReference().child("chat").child(System.currentTimeMillis() + "").setValue(param);
        } else if (this.guildRadio.isChecked()
                && !TextUtils.isEmpty(PlayerState.instance.guildName)
                && !PlayerState.instance.guildMotto.equals("100")) {
            FirebaseDatabase.getInstance().getReference().child("guildChat").child(PlayerState.instance.guildName).child(System.currentTimeMillis() + "").setValue(param);
        }
        this.chatInput.setText("");
    }
}
