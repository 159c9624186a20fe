package com.telvero.colosseum2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RaidListAdapter;
import app.base.PacketWriter;

import app.battle2.PlayerState;

import com.telvero.colosseum2.model.RaidListModel;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Raids over the raid socket: the party list, opening and joining a party, and the boss fight. */
public class RaidTest extends GameTest {

    /** The socket readers block, so from here on the client's I/O runs on real threads again. */
    static void useSocketThreads() {
        // Clearing the handler restores RxJava's default io scheduler and undoes any handler set
        // earlier.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    /** Runs the main looper until the socket's replies have done what is asked, for 5 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(5, done);
    }

    static void waitFor(int seconds, BooleanSupplier done) throws InterruptedException {
        // Runs rounds of 50 ms, seconds * 20 in all (5 s gives 100). The sleep lets the socket
        // threads run, and idleFor runs what they posted to the main thread.
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // When the time runs out, the test fails here.
        assertTrue(done.getAsBoolean());
    }

    static RaidListActivity openRaidList(String email, String nickname) throws InterruptedException {
        MainActivity main = enterGame(email, nickname);
        // Level 200 opens the raid entry.
        PlayerState.instance.setLevel(200);
        useSocketThreads();
        main.raid_click(null);
        RaidListActivity list = Robolectric.buildActivity(RaidListActivity.class, nextStarted()).setup().get();
        // A set output stream means the list's socket has connected.
        waitFor(() -> RaidListActivity.socketClient.outputStream != null);
        return list;
    }

    /** Another player's raid client, hardy enough to outlast the test: it names itself and opens (or joins) a party. */
    static Socket raidPeer(String nickname, String party) throws IOException {
        // The host comes from a system property; the port is fixed.
        Socket socket = new Socket(System.getProperty("colosseum.socket.host"), 17843);
        PacketWriter packet = new PacketWriter();
        // Type 0 names the client.
        packet.writeInt(0);
        packet.writeString(nickname);
        socket.getOutputStream().write(packet.toByteArray());
        // Type 2 opens or joins the named party, followed by 0 and eight ints.
        packet.writeInt(2);
        packet.writeString(party);
        packet.writeInt(0);
        for (int stat : new int[] {210, 500, 50, 0, 100, 0, 100000, 100000}) packet.writeInt(stat);
        socket.getOutputStream().write(packet.toByteArray());
        return socket;
    }

    /** Names a new party in the list's create dialog; returns the raid screen the program started, if any. */
    static RaidActivity createParty(RaidListActivity list, String name) {
        list.fab_click(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.popup_raid_et)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent started = nextStarted();
        // Null when the program started no raid screen, as on a refused party.
        return started == null ? null : Robolectric.buildActivity(RaidActivity.class, started).setup().get();
    }

    @Test
    public void leaderOpensPartyStartsRaidAndHitsBoss() throws InterruptedException {
        RaidListActivity list = openRaidList("raid@t6.test", "raider");
        RaidActivity raid = createParty(list, "dragons");
        assertEquals("dragons", raid.partyName);

        // The first in the party leads it: only the leader gets the start button.
        waitFor(() -> raid.startButton.getVisibility() == View.VISIBLE);
        raid.startButton.performClick();
        waitFor(() -> raid.isBattleReady);
        // The bar's max is the boss's full HP, and any hit lowers its progress below it.
        int full = raid.mobHpBar.getMax();
        assertTrue(full > 0);
        assertEquals(View.VISIBLE, raid.bossButton.getVisibility());

        // Only ACTION_DOWN is sent, at 10, 10 within the button.
        raid.bossButton.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        waitFor(() -> raid.mobHpBar.getProgress() < full);

        // The boss strikes one of the party every 2 s; one blow fells this young leader, and with
        // no one left standing the raid is lost.
        waitFor(30, () -> raid.isEnded);
        // A lost raid sets isBattleOver as well, and its dialog is titled raid_say_04.
        assertTrue(raid.isBattleOver);
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(raid.getString(R.string.raid_say_04), title.getText().toString());

        // One raid a day: a second party is refused.
        assertNull(createParty(list, "dragons2"));
        assertTrue(ShadowToast.showedToast(list.getString(R.string.can_not_more)));
    }

    @Test
    public void memberJoinsListedPartyButNotOneAlreadyFighting() throws Exception {
        // The leader is closed by hand below, because its leaving is what the test checks.
        Socket leader = raidPeer("alpha", "wolves");
        try (Socket other = raidPeer("beta", "bears")) {
            PacketWriter start = new PacketWriter();
            // Type 5 starts the raid of the other peer's party, bears.
            start.writeInt(5);
            other.getOutputStream().write(start.toByteArray());
            RaidListActivity list = openRaidList("join@t6.test", "joiner");

            // A party whose raid has begun takes no one in.
            RaidActivity late = createParty(list, "bears");
            waitFor(late::isFinishing);
            assertEquals(list.getString(R.string.already_started), ShadowToast.getTextOfLatestToast());

            // The party list fills from the socket's replies.
            waitFor(() -> !list.raidList.isEmpty());
            RaidListModel party = (RaidListModel) list.raidList.get(0);
            assertEquals("wolves", party.getPartyName());
            // One member, alpha.
            assertEquals(1, party.getCount());
            RecyclerView rows = list.findViewById(R.id.rv);
            // Measuring and laying out the list makes it create row holders;
            // findViewHolderForAdapterPosition gives null for rows not laid out.
            rows.measure(0, 0);
            rows.layout(0, 0, 480, 800);
            ((RaidListAdapter.RaidListHolder) rows.findViewHolderForAdapterPosition(0)).joinButton.performClick();
            RaidActivity raid = Robolectric.buildActivity(RaidActivity.class, nextStarted()).setup().get();
            assertEquals("wolves", raid.partyName);
            // The list shows alpha only, not the joiner itself.
            waitFor(() -> raid.items.size() == 1);
            assertEquals("alpha", raid.items.get(0).getNickname());
            // Only the leader may start the raid; when the leader goes, the next in line leads.
            assertEquals(View.GONE, raid.startButton.getVisibility());
            leader.close();
            // Both conditions are awaited together: alpha gone and the start button shown.
            waitFor(() -> raid.items.isEmpty() && raid.startButton.getVisibility() == View.VISIBLE);
        }
    }
}
