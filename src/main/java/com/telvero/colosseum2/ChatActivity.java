/*
 * Hosts the chat screen: three ChatFragment pages in a tabbed pager, a radio choice between normal
 * and guild chat, and a send action that writes to Firebase. onCreate restores the chat type from
 * preferences and disables guild chat for players without a usable guild. send rate-limits,
 * validates and filters the text, then writes a map of player data under a key made from the
 * current time. onDestroy clears the shared chat lists.
 */
package com.telvero.colosseum2;

import app.util.CollectionUtils;
import app.listeners.BackClickListener2;
import app.listeners.ChatFragment;
import app.listeners.ChatTouchListener;
import app.listeners.ChatTypeRadioListener;

import app.base.GameActivity;
import app.battle.ChatManager;
import app.battle2.PlayerState;

import app.dialog.MenuItemListener;
import app.adapters.TaskCallback;
import app.signal.SosFilter;

import android.content.Intent;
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
import com.google.firebase.database.FirebaseDatabase;
import com.telvero.colosseum2.model.TitleModel2;
import com.telvero.colosseum2.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatActivity extends GameActivity {
    public static final int defaultCode = 0;
    public RadioButton normalRadio;
    public RadioButton guildRadio;
    public RadioGroup chatTypeGroup;
    public EditText messageInput;
    public ViewPager2 chatPager;
    /**
     * Time of the last accepted send attempt, used to allow at most one attempt per second.
     */
    public long lastSendTime;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_chat);
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener2(this, 0));
        toolbar.inflateMenu(R.menu.report);
        toolbar.setOnMenuItemClickListener(new MenuItemListener(2, this));
        this.normalRadio = findViewById(R.id.rbtn_normal);
        this.guildRadio = findViewById(R.id.rbtn_guild);
        this.chatTypeGroup = findViewById(R.id.radioGroup);
        this.messageInput = findViewById(R.id.chat_edittext);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Pages 0, 1 and 2; the pager shows them in this order and TaskCallback sets up the
        // matching tabs.
        fragments.add(ChatFragment.newInstance(0));
        fragments.add(ChatFragment.newInstance(1));
        fragments.add(ChatFragment.newInstance(2));

        this.chatPager = findViewById(R.id.viewPager2);
        this.chatPager.setAdapter(new ChatPagerAdapter(this, fragments));
        (new TabLayoutMediator((TabLayout) findViewById(R.id.tabLayout), chatPager, new TaskCallback(5, this))).attach();

        // The saved chat type defaults to normal; any other stored value leaves both radios
        // unchecked.
        String chatType = PreferenceManager.getDefaultSharedPreferences(this).getString("chat_type", "normal");

        if (chatType.equals("normal")) {
            this.normalRadio.setChecked(true);
        } else if (chatType.equals("guild")) {
            this.guildRadio.setChecked(true);
        }

        this.chatTypeGroup.setOnCheckedChangeListener(new ChatTypeRadioListener(this));
        this.messageInput.setOnTouchListener(new ChatTouchListener(this));

        // Players with no guild name, or whose guildMotto is "100", are forced to normal chat and
        // cannot pick guild chat; the preference is rewritten to match.
        if (TextUtils.isEmpty(PlayerState.instance.guildName) || PlayerState.instance.guildMotto.equals("100")) {
            this.normalRadio.setChecked(true);
            this.guildRadio.setEnabled(false);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("chat_type", "normal").apply();
        }
    }

    @Override
    public final void onDestroy() {
        try {
            // The try covers a case where the shared ChatManager instance is not available.
            ChatManager.instance.allChatList = null;
            ChatManager.instance.normalChatList = null;
            ChatManager.instance.guildChatList = null;
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    public void send(View view) {
        // Checked in order: level below 15, then the application flag, then the one-second delay;
        // each ends the send with a toast.
        if (PlayerState.instance.getLevel() < 15) {
            Toast.makeText(this, "Level +15", Toast.LENGTH_SHORT).show();
            return;
        } else if (MyApplication.authenticated) {
            Toast.makeText(this, "Your local time is wrong", Toast.LENGTH_SHORT).show();
            return;
        } else if (System.currentTimeMillis() < lastSendTime + 1000) {
            Toast.makeText(this, "Delay", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stored before the text is checked, so an empty or rejected message still starts the
        // one-second wait; e.g. a send at 5000 ms blocks attempts until 6000 ms.
        lastSendTime = System.currentTimeMillis();
        String message = messageInput.getText().toString();

        // Blank messages and messages holding a line break are dropped without clearing the input.
        if (TextUtils.isEmpty(message.trim())) {
            return;
        } else if (message.contains("\n")) {
            return;
        }

        // Allowed characters are ASCII letters and digits, Hangul jamo and syllables, kana, CJK
        // ideographs, the listed punctuation, space, and a few star and heart symbols; anything
        // else clears the input and nothing is sent.
        Pattern pattern = Pattern.compile(
                "^[a-zA-Z0-9\u3131-\u314e\u314f-\u3163\uac00-\ud7a3\u3041-\u3094\u30a1-\u30f4\u30fc\u3005\u3006\u3024\u4e00-\u9fa5<>?,.;:{}`~!@#$%^&*()_=+\u2606\u2605\u2661\u2665/ -]*$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            messageInput.setText("");
            return;
        }

        // Each check replaces the whole message with a fixed phrase, and later checks test that
        // phrase, so when several words match, the last matching check decides what is sent.
        if (message.contains("시발")) {
            message = "사랑해~~";
        }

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

        if (message.contains("순") && message.contains("성")) {
            message = "이겜 진짜 갓겜★ 이네요 ㅋㅋ";
        }

        if (message.contains("섹스")) {
            message = "사랑";
        }

        if (message.contains("섻스")) {
            message = "사랑";
        }

        if (message.contains("망") && message.contains("겜")) {
            message = "이겜 진짜 갓겜★ 이네요 ㅋㅋ";
        }

        // Only a title picked out by this filter is attached, and the title key is left out when
        // none is found.
        TitleModel2 title = (TitleModel2) CollectionUtils.find(PlayerState.instance.titles, new SosFilter(2));
        HashMap<Object, Object> data = new HashMap<>();
        data.put("email", PlayerState.instance.email);
        data.put("message", message.trim());
        data.put("nickname", PlayerState.instance.nickname);

        if (title != null) {
            data.put("title", title.getCode());
        }

        // One specific nickname is always sent with level 7777; everyone else sends their real
        // level.
        data.put("level", (PlayerState.instance.nickname.equals("운영자") ? (Object) 7777 : (Object) PlayerState.instance.getLevel()));

        // The rank is included only when the stored value is positive.
        int rank = MyApplication.lastResult;
        if (rank > 0) {
            data.put("rank", rank);
        }

        // Uses the same guild rule as onCreate, so guild data is added only for players allowed
        // guild chat.
        if (!TextUtils.isEmpty(PlayerState.instance.guildName) && !PlayerState.instance.guildMotto.equals("100")) {
            data.put("guild", PlayerState.instance.guildName);
        }

        if (this.normalRadio.isChecked()) {
            // Each message is stored under the send time in milliseconds; guild messages go one
            // level deeper, under the guild name.
            FirebaseDatabase.getInstance().getReference().child("chat").child(System.currentTimeMillis() + "").setValue(data);
        } else if (this.guildRadio.isChecked()) {
            // Rechecked at send time, so a guild message from a player without a usable guild is
            // quietly dropped while the input is still cleared.
            if (!TextUtils.isEmpty(PlayerState.instance.guildName) && !PlayerState.instance.guildMotto.equals("100")) {
                FirebaseDatabase.getInstance().getReference().child("guildChat").child(PlayerState.instance.guildName).child(System.currentTimeMillis() + "").setValue(data);
            }
        }

        messageInput.setText("");
    }
}
