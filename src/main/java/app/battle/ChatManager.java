/*
 * Holds in-memory chat history for three views (everything, normal chat and guild chat), filled by
 * two Firebase ChildEventListeners. Each listener reads one message's fields from its snapshot and
 * appends a ChatModel both to the combined list and to its channel's list. It then caps each list,
 * notifies the matching RecyclerView adapter and scrolls lists that sit at their bottom. Finally
 * it writes the newest line to a preview TextView. The listeners reach lists and views through the
 * static instance, so that field must point at the live manager before messages arrive.
 */
package app.battle;

import android.graphics.Color;

import com.google.firebase.database.ChildEventListener;
import androidx.preference.PreferenceManager;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.ChatModel;
import com.telvero.colosseum2.model.ChatType;

import app.battle2.PlayerState;

import app.base.GameActivity;
import app.base.GameUtils;

import com.google.firebase.database.DataSnapshot;

import java.util.HashSet;
import java.util.Set;

/**
 * Construction reads default SharedPreferences through GameActivity.instance, which must already
 * be set.
 */
public final class ChatManager {
    /**
     * Both channels merged in arrival order, backing allAdapter.
     */
    public java.util.ArrayList<com.telvero.colosseum2.model.ChatModel> allMessages = new java.util.ArrayList<>();
    public java.util.ArrayList<com.telvero.colosseum2.model.ChatModel> normalMessages = new java.util.ArrayList<>();
    public java.util.ArrayList<com.telvero.colosseum2.model.ChatModel> guildMessages = new java.util.ArrayList<>();
    /**
     * Views may be null while their screen is absent; the listeners null-check them through
     * instance before scrolling.
     */
    public androidx.recyclerview.widget.RecyclerView allChatList;
    public androidx.recyclerview.widget.RecyclerView normalChatList;
    public androidx.recyclerview.widget.RecyclerView guildChatList;
    /**
     * One-line preview of the newest message from either channel.
     */
    public android.widget.TextView lastMessageView;

    /**
     * Each adapter wraps its list directly, so every add or remove must be paired with the
     * matching notify call, as the listeners do.
     */
    public app.adapter.ChatAdapter allAdapter = new app.adapter.ChatAdapter(allMessages);
    public app.adapter.ChatAdapter normalAdapter = new app.adapter.ChatAdapter(normalMessages);
    public app.adapter.ChatAdapter guildAdapter = new app.adapter.ChatAdapter(guildMessages);

    /**
     * Static handle the listeners read and write through; nothing in this class assigns it.
     */
    public static ChatManager instance;

    /**
     * Nicknames stored under the preference key "block"; only the normal listener filters by them.
     */
    public Set<String> blockedNicknames = PreferenceManager.getDefaultSharedPreferences(GameActivity.instance).getStringSet("block", new HashSet<>());
    /**
     * Read once when the object is built; while true, the normal listener drops every message.
     */
    public boolean normalChatDisabled = PreferenceManager.getDefaultSharedPreferences(GameActivity.instance).getBoolean("turn_off_normal_chat", false);

    // The normal and guild lists, their adapters and the block set under the names the report
    // dialog uses; the same objects, so blocking filters the listener above at once.
    public java.util.ArrayList<com.telvero.colosseum2.model.ChatModel> chats = normalMessages, guildChats = guildMessages;
    public app.adapter.ChatAdapter chatAdapter = normalAdapter, guildChatAdapter = guildAdapter;
    public Set<String> blockedUsers = blockedNicknames;

    /**
     * Count of normal-chat callbacks to drop before showing any. Firebase replays stored children
     * through onChildAdded when a listener attaches, so the first three arrivals are discarded.
     * The count is never reset, so this applies once per ChatManager.
     */
    public int skipRemaining = 3;

    /**
     * Guild-channel handler; it applies no block list, no disable switch and no skip count.
     */
    public final class GuildChatListener implements ChildEventListener {

        private ChatManager chatManager;

        public GuildChatListener(ChatManager chatManager) {
            this.chatManager = chatManager;
        }

        @Override
        public void onChildAdded(DataSnapshot jsonPayload, String previousChildName) {

            int level = 0;
            String nickname = "";
            String message = "";
            int type = 0;
            int rank = -1;
            int title = 0;

            // A missing level, rank or title child yields null, and unboxing it throws. The catch
            // keeps whatever was read so far, so the message can still be added with defaults such
            // as an empty nickname.
            try {
                level = jsonPayload.child("level").getValue(Integer.class);
                nickname = jsonPayload.child("nickname").getValue(String.class);
                message = jsonPayload.child("message").getValue(String.class);

                // type 1 marks the player's own message for the adapter.
                if (PlayerState.instance.nickname.equals(nickname)) {
                    type = 1;
                }

                if (jsonPayload.child("rank").exists()) {
                    rank = jsonPayload.child("rank").getValue(Integer.class);
                }

                if (jsonPayload.child("title").exists()) {
                    title = jsonPayload.child("title").getValue(Integer.class);
                }

            } catch (Exception ignored) {
            }

            try {

                // The trim runs before the add, so a list at 101 entries drops its oldest and
                // returns to 101; lists never exceed 101 items.
                if (instance.allMessages.size() > 100) {
                    instance.allMessages.remove(0); // 가장 오래된 메시지 삭제
                    instance.allAdapter.notifyItemRemoved(0);
                }

                if (instance.guildMessages.size() > 100) {
                    instance.guildMessages.remove(0); // 가장 오래된 메시지 삭제
                    instance.guildAdapter.notifyItemRemoved(0);
                }

                // A separate ChatModel is built for each list.
                instance.allMessages.add(new ChatModel(ChatType.guild, level, nickname, message, "", rank, type, title));
                instance.allAdapter.notifyItemInserted(instance.allMessages.size() - 1);

                instance.guildMessages.add(new ChatModel(ChatType.guild, level, nickname, message, "", rank, type, title));
                instance.guildAdapter.notifyItemInserted(instance.guildMessages.size() - 1);

                if (instance.allChatList != null) {
                    // canScrollVertically(1) is false only when the list already shows its bottom,
                    // so a reader scrolled up to older messages is not moved.
                    if (!chatManager.allChatList.canScrollVertically(1)) {
                        // 최신 아이템으로 스크롤합니다.
                        instance.allChatList.scrollToPosition(instance.allMessages.size() - 1);
                    }
                }

                if (instance.guildChatList != null) {
                    if (!chatManager.guildChatList.canScrollVertically(1)) {
                        // 최신 아이템으로 스크롤합니다.
                        instance.guildChatList.scrollToPosition(instance.guildMessages.size() - 1);
                    }
                }

                if (instance.lastMessageView != null) {
                    GameActivity activity = GameActivity.instance;
                    // Guild previews use a fixed color, and the normal listener resets the color
                    // each time, so the preview color follows whichever channel spoke last.
                    instance.lastMessageView.setTextColor(activity.getResources().getColor(R.color.ephic, activity.getTheme()));

                    StringBuilder sb = new StringBuilder();

                    // The player's own lines show the localized "me" label in place of the
                    // nickname.
                    if (nickname.equals(PlayerState.instance.nickname)) {
                        sb.append(String.format("%s ", GameActivity.instance.getString(R.string.me)));
                        sb.append(String.format(": %s", message));
                    } else {
                        sb.append(String.format("%s ", nickname));
                        sb.append(String.format(": %s", message));
                    }
                    instance.lastMessageView.setText(sb.toString());
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Created with this manager, whose list views it checks before scrolling.
     */
    public GuildChatListener guildListener = new GuildChatListener(this);

    /**
     * Normal-channel handler; each filter below returns before any list is touched, and the outer
     * catch swallows anything thrown.
     */
    public ChildEventListener messageListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot jsonPayload, String previousChildName) {
            try {
                // One hard-coded account receives no normal chat at all.
                if (PlayerState.instance != null && PlayerState.instance.email.equals("sample.account@example.com"))
                    return;

                if (normalChatDisabled)
                    return;

                // The skip happens before any parsing, so skipped callbacks are dropped even if
                // malformed.
                if (skipRemaining > 0) {
                    skipRemaining--;
                    return;
                }

                int level = 0;
                String nickname = "";
                String message = "";
                String guild = "";
                int type = 0;
                int rank = -1;
                int title = 0;

                try {
                    level = jsonPayload.child("level").getValue(Integer.class);
                    nickname = jsonPayload.child("nickname").getValue(String.class);
                    // A blocked sender is dropped from every view, including the combined list and
                    // the preview; this return leaves the whole callback.
                    if (blockedNicknames.contains(nickname))
                        return;

                    message = jsonPayload.child("message").getValue(String.class);

                    // Only normal messages carry a guild name, which stays empty when absent.
                    if (jsonPayload.child("guild").exists()) {
                        guild = jsonPayload.child("guild").getValue(String.class);
                    }

                    if (PlayerState.instance.nickname.equals(nickname)) {
                        type = 1;
                    }

                    if (jsonPayload.child("rank").exists()) {
                        rank = jsonPayload.child("rank").getValue(Integer.class);
                    }

                    if (jsonPayload.child("title").exists()) {
                        title = jsonPayload.child("title").getValue(Integer.class);
                    }

                } catch (Exception ignored) {
                }

                try {

                    // Same 101-item cap as the guild listener, applied to the combined and normal
                    // lists.
                    if (instance.allMessages.size() > 100) {
                        instance.allMessages.remove(0); // 가장 오래된 메시지 삭제
                        instance.allAdapter.notifyItemRemoved(0);
                    }

                    if (instance.normalMessages.size() > 100) {
                        instance.normalMessages.remove(0); // 가장 오래된 메시지 삭제
                        instance.normalAdapter.notifyItemRemoved(0);
                    }

                    instance.allMessages.add(new ChatModel(ChatType.normal, level, nickname, message, guild, rank, type, title));
                    instance.allAdapter.notifyItemInserted(instance.allMessages.size() - 1);

                    instance.normalMessages.add(new ChatModel(ChatType.normal, level, nickname, message, guild, rank, type, title));
                    instance.normalAdapter.notifyItemInserted(instance.normalMessages.size() - 1);

                    if (instance.allChatList != null) {
                        if (!allChatList.canScrollVertically(1)) {
                            // 최신 아이템으로 스크롤합니다.
                            instance.allChatList.scrollToPosition(instance.allMessages.size() - 1);
                        }
                    }

                    if (instance.normalChatList != null) {
                        if (!normalChatList.canScrollVertically(1)) {
                            // 최신 아이템으로 스크롤합니다.
                            instance.normalChatList.scrollToPosition(instance.normalMessages.size() - 1);
                        }
                    }

                    if (instance.lastMessageView != null) {
                        // One fixed nickname is shown in red; every other sender gets the theme's
                        // primary text color.
                        if (nickname.equals("운영자")) {
                            instance.lastMessageView.setTextColor(Color.RED);
                        } else {
                            instance.lastMessageView.setTextColor(GameUtils.getPrimaryTextColor());
                        }

                        StringBuilder sb = new StringBuilder();

                        if (nickname.equals(PlayerState.instance.nickname)) {
                            sb.append(String.format("%s ", GameActivity.instance.getString(R.string.me)));
                            sb.append(String.format(": %s", message));
                        } else {
                            sb.append(String.format("%s ", nickname));
                            sb.append(String.format(": %s", message));
                        }
                        instance.lastMessageView.setText(sb.toString());
                    }
                } catch (Exception ignored) {
                }
            } catch (Exception ignored){ }
        }
    };

}
