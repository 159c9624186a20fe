/*
 * Drives the chat screens the way the player reaches them, from the inventory's toolbar, and
 * checks each message in two places: the database paths "chat" and "guildChat/<guild>", and the
 * lists held by ChatManager.instance. Each test enters the game, calls chatFromInventory, then
 * builds whichever chat activity the inventory started. stored reads back what the database holds,
 * so a test can tell a refused send from an accepted one. The tests cover the level-15 gate and
 * the send delay, blocking a sender and lifting the block from the block list, and guild messages
 * sent from the transparent chat.
 */
package com.telvero.colosseum2;

import static com.telvero.colosseum2.RankingTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChatAdapter;
import app.battle.ChatManager;
import app.battle2.PlayerState;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.FirebaseDatabase;
import com.telvero.colosseum2.model.ChatModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends GameTest {

    /** Opens the inventory and picks chat from its toolbar, as the player does; returns the inventory. */
    static InventoryActivity chatFromInventory(MainActivity main) {
        // The chat action lives on the inventory's toolbar, so the inventory has to be started and
        // set up first. The chat intent that the action starts is left for the caller to take with
        // nextStarted().
        main.inventory_click(null);
        InventoryActivity inventory = Robolectric.buildActivity(InventoryActivity.class, nextStarted()).setup().get();
        idle();
        ((Toolbar) inventory.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_chat, 0);
        return inventory;
    }

    /** The messages stored under path in the Realtime Database stand-in, in order. */
    static List<String> stored(String path) {
        List<String> messages = new ArrayList<>();
        ChildEventListener reader = (child, previous) -> messages.add(child.child("message").getValue(String.class));
        // The listener is removed as soon as it is added, so the list holds only the children
        // delivered while addChildEventListener runs; later writes never change the returned list.
        FirebaseDatabase.getInstance().getReference(path).addChildEventListener(reader);
        FirebaseDatabase.getInstance().getReference(path).removeEventListener(reader);
        return messages;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, because get is called with -1.
     */
    static String last(List<ChatModel> chats) {
        return chats.get(chats.size() - 1).getMessage();
    }

    @Test
    public void aSentMessageReachesTheChatListsFromLevel15() {
        MainActivity main = enterGame("talker@example.com", "Talker");
        InventoryActivity inventory = chatFromInventory(main);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, nextStarted()).setup().get();
        idle();

        chat.messageInput.setText("hello");
        chat.send(null);
        // The new character is below level 15 here, so the send is refused with this toast and
        // nothing is written to "chat".
        assertEquals("Level +15", ShadowToast.getTextOfLatestToast());
        assertFalse(stored("chat").contains("hello"));

        // Others have talked meanwhile; the chat list skips the first three messages it hears.
        for (int i = 1; i <= 3; i++) {
            FirebaseDatabase.getInstance().getReference().child("chat").child("earlier" + i).setValue(Map.of("nickname", "Other", "level", 30, "message", "hi " + i));
        }
        // At level 15 the same send goes through and lands in both ChatManager lists and in the
        // database.
        PlayerState.instance.setLevel(15);
        chat.messageInput.setText("hello there");
        chat.send(null);
        idle();
        assertEquals("hello there", last(ChatManager.instance.normalMessages));
        assertEquals("hello there", last(ChatManager.instance.allMessages));
        assertTrue(stored("chat").contains("hello there"));
        // A second send right after an accepted one is refused with the "Delay" toast and is not
        // stored.
        chat.messageInput.setText("too soon");
        chat.send(null);
        assertEquals("Delay", ShadowToast.getTextOfLatestToast());
        assertFalse(stored("chat").contains("too soon"));
        layOut(chat);
        RecyclerView all = chat.findViewById(R.id.rv_chat);
        // The chat screen's list shows every entry of allMessages. The inventory's chat line shows
        // the player's own message with the "me" string as its prefix.
        assertEquals(ChatManager.instance.allMessages.size(), all.getAdapter().getItemCount());
        assertEquals(chat.getString(R.string.me) + " : hello there", ((TextView) inventory.findViewById(R.id.tv_chat)).getText().toString());
    }

    @Test
    public void blockingASenderHidesThemUntilTheBlockListLiftsIt() {
        MainActivity main = enterGame("listener@example.com", "Listener");
        Map<String, Object> spam = new HashMap<>();
        spam.put("nickname", "Spammer");
        spam.put("level", 20);
        spam.put("message", "cheap gold");
        // Four messages are written before the chat opens, so at least one is still listed after
        // the first three heard are skipped.
        for (int i = 1; i <= 4; i++) {
            FirebaseDatabase.getInstance().getReference().child("chat").child("spam" + i).setValue(spam);
        }
        chatFromInventory(main);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, nextStarted()).setup().get();
        idle();
        layOut(chat);

        RecyclerView all = chat.findViewById(R.id.rv_chat);
        ChatAdapter adapter = (ChatAdapter) all.getAdapter();
        int row = -1;
        // The loop keeps the last row whose sender is Spammer.
        for (int i = 0; i < adapter.chats.size(); i++) {
            if (adapter.chats.get(i).getNickname().equals("Spammer")) row = i;
        }
        // Scrolling and laying out again is needed because findViewHolderForAdapterPosition
        // returns null for a row that has not been laid out.
        all.scrollToPosition(row);
        layOut(chat);
        all.findViewHolderForAdapterPosition(row).itemView.performLongClick();
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) report.findViewById(R.id.cb_block)).setChecked(true);
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        for (ChatModel model : ChatManager.instance.allMessages) assertFalse(model.getNickname().equals("Spammer"));
        // This message is written after the block, so the check that follows shows that new
        // arrivals are filtered too, not only messages already held.
        FirebaseDatabase.getInstance().getReference().child("chat").child("spam5").setValue(spam);
        for (ChatModel model : ChatManager.instance.normalMessages) assertFalse(model.getNickname().equals("Spammer"));
        // The block is kept in the default shared preferences as a string set under "block".
        assertTrue(PreferenceManager.getDefaultSharedPreferences(chat).getStringSet("block", null).contains("Spammer"));

        // The block list shows that set, and its delete button removes the name from both the list
        // and the preferences.
        BlockListActivity blocks = Robolectric.buildActivity(BlockListActivity.class).setup().get();
        layOut(blocks);
        RecyclerView list = blocks.findViewById(R.id.rv);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Spammer", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(blocks).getStringSet("block", null).contains("Spammer"));
    }

    @Test
    public void aGuildMessageFromTheTransparentChatReachesTheGuildList() {
        MainActivity main = GuildTest.master("Herald", "Omega");
        // With "chat_transparent" set, the inventory's chat action starts ChatTransparentActivity
        // instead of ChatActivity.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("chat_transparent", true).apply();
        chatFromInventory(main);
        ChatTransparentActivity chat = Robolectric.buildActivity(ChatTransparentActivity.class, nextStarted()).setup().get();
        idle();

        // With the guild radio checked, the message goes to guildMessages and to the guild's own
        // path, and the equality check proves it is the only message stored there.
        chat.guildRadio.setChecked(true);
        chat.chatInput.setText("to arms");
        chat.send(null);
        idle();
        assertEquals("to arms", last(ChatManager.instance.guildMessages));
        assertEquals(List.of("to arms"), stored("guildChat/Omega"));
    }
}
