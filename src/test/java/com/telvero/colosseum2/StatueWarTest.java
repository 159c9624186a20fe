package com.telvero.colosseum2;

import static com.telvero.colosseum2.RaidTest.useSocketThreads;
import static com.telvero.colosseum2.RaidTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.adapter.StatueWarAdapter;
import app.base.PacketWriter;
import app.battle2.PlayerState;

import com.telvero.colosseum2.model.TowerWarUserModel;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.SocketServer;

/** Statue war over its socket: entering on a corner floor, seeing who comes and goes, moving, fighting, a skill, the statue, leaving. */
public class StatueWarTest extends GameTest {

    /**
     * Logs in, then opens the statue war at level 250.
     */
    static ActivityController<StatueWarActivity> enterWar(String email, String nickname) {
        return openWar(enterGame(email, nickname));
    }

    /** Opens the statue war (Korea) from the main screen's menu, as the player does. */
    static ActivityController<StatueWarActivity> openWar(MainActivity main) {
        // The statue war menu needs level 250.
        PlayerState.instance.setLevel(250);
        main.statue_war_click(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(0);
        Intent intent = nextStarted();
        // Port 17844 is the Korea war. other() connects to the same port.
        assertEquals(17844, intent.getIntExtra("port", 0));
        useSocketThreads();
        return Robolectric.buildActivity(StatueWarActivity.class, intent).setup();
    }

    @Test
    public void enterSeeOthersComeAndGoAndLeave() throws Exception {
        ActivityController<StatueWarActivity> screen = enterWar("statue@t6.test", "sculptor");
        StatueWarActivity war = screen.get();
        // The server places the player on corner floor 0, where the portal is offered.
        waitFor(() -> war.portalButton.getVisibility() == View.VISIBLE);
        assertEquals(war.getString(R.string.statue_war) + " 0", war.toolbar.getTitle().toString());

        // The two others join this floor. Closing mason's socket must remove only mason from the
        // list.
        try (Socket carver = other("carver")) {
            try (Socket mason = other("mason")) {
                waitFor(() -> war.playerList.size() == 2);
            }
            waitFor(() -> war.playerList.size() == 1 && war.playerList.get(0).getNickname().equals("carver"));

            // A second back press within 2 s leaves; the others on the floor are told.
            war.onBackPressed();
            war.onBackPressed();
            assertTrue(war.isFinishing());
            // Destroying the screen closes its socket, and the server then tells the others on the
            // floor.
            screen.destroy();
            DataInputStream in = new DataInputStream(carver.getInputStream());
            // A missing leave notice ends in a read timeout after 5 s instead of a hung test.
            carver.setSoTimeout(5000);
            List<?> told;
            do {
                // Each packet starts with a 2-byte little-endian length, for example 0x05 0x00 for
                // a 5-byte body. Packets other than the leave notice [2, "sculptor"] are read and
                // skipped.
                byte[] packet = new byte[in.readUnsignedByte() | in.readUnsignedByte() << 8];
                in.readFully(packet);
                told = new PacketWriter().readValues(packet.length, packet);
            } while (!told.equals(Arrays.asList(2, "sculptor")));
        }
    }

    @After
    public void restoreStatue() {
        // statueHpMax is static, so a lowered value would carry into the tests after this one.
        SocketServer.statueHpMax = 100000;
    }

    @Test
    public void moveToAFloorAndHitAnEnemyThere() throws Exception {
        ActivityController<StatueWarActivity> screen = enterWar("brawl@t6.test", "brawler");
        StatueWarActivity war = screen.get();
        waitFor(() -> war.battleStarted);
        try (Socket enemy = other("intruder")) {
            // Values 1 then 1: a move to floor 1. The same packet shape moves mason to floor 12
            // below.
            PacketWriter move = new PacketWriter();
            move.writeInt(1);
            move.writeInt(1);
            enemy.getOutputStream().write(move.toByteArray());
            // The player walks right, to floor 1, which takes 2 s.
            war.rightButton.performClick();
            // Runs out the 2 s walk on the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitFor(() -> war.floor == 1 && war.playerList.size() == 1);
            TowerWarUserModel target = war.playerList.get(0);
            assertEquals("intruder", target.getNickname());

            // Its card shows its level's HP bar full: 5000 of 5000.
            assertEquals(260, target.getLevel());
            StatueWarAdapter.StatueItemHolder card = card(war);
            assertEquals(5000, card.hpBar.getMax());
            assertEquals(5000, card.hpBar.getProgress());

            // A newcomer can be hit once it has been there for 0.7 s.
            Thread.sleep(800);
            card.itemView.performClick();
            waitFor(() -> target.getHpNow() < 5000);
            // Laid out again, so the card shows the HP after the hit.
            card = card(war);
            assertEquals(5000, card.hpBar.getMax());
            assertEquals(target.getHpNow(), card.hpBar.getProgress());
        }
        screen.destroy();
    }

    @Test
    public void encourageAndTakeTheStatue() throws Exception {
        // A statue HP of 51 is left at 1 by mason's 50, so the player's one blow fells it.
        SocketServer.statueHpMax = 51;
        MainActivity main = enterGame("statue2@t6.test", "conqueror");
        // The player's title gives the encourage skill.
        PlayerState.instance.titleLevel = 1;
        ActivityController<StatueWarActivity> screen = openWar(main);
        StatueWarActivity war = screen.get();
        waitFor(() -> war.battleStarted);
        war.encourageButton.performClick();
        waitFor(() -> war.encourageImage.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, war.encourageButton.getVisibility());

        // The statue stands on the middle floor: right, right, down, down.
        for (Button step : new Button[] {war.rightButton, war.rightButton, war.bottomButton, war.bottomButton}) {
            int from = war.floor;
            step.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitFor(() -> war.floor != from);
        }
        assertEquals(12, war.floor);
        waitFor(() -> war.towerImage.getVisibility() == View.VISIBLE);

        try (Socket mason = other("mason")) {
            // Another guild's player walks there and hits the statue for 50.
            PacketWriter packet = new PacketWriter();
            packet.writeInt(1);
            packet.writeInt(12);
            mason.getOutputStream().write(packet.toByteArray());
            packet.writeInt(10);
            mason.getOutputStream().write(packet.toByteArray());
            waitFor(() -> shows(war.statueLayout, "50"));

            // The player's blow fells it: the tower goes and the war ends with the guilds' medals.
            war.towerImage.performClick();
            waitFor(() -> war.towerImage.getVisibility() == View.GONE && !war.battleStarted);
            AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Medal + 200", ((TextView) result.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            assertEquals("Statue A\nstonecutters : 500\n", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
        }
        screen.destroy();
    }

    /** The first card of the floor's players, laid out as the screen shows it. */
    static StatueWarAdapter.StatueItemHolder card(StatueWarActivity war) {
        // The recycler view creates no holders until it is measured and laid out. Without that,
        // findViewHolderForAdapterPosition returns null.
        war.recyclerView.measure(0, 0);
        war.recyclerView.layout(0, 0, 480, 800);
        return (StatueWarAdapter.StatueItemHolder) war.recyclerView.findViewHolderForAdapterPosition(0);
    }

    /** Whether a text with these words stands on the layout, as a damage figure does. */
    static boolean shows(ViewGroup layout, String text) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Matches the whole text exactly, not a part of it.
            if (layout.getChildAt(i) instanceof TextView && ((TextView) layout.getChildAt(i)).getText().toString().equals(text)) return true;
        }
        return false;
    }

    /** Another guild's player entering the statue war, connected as its client would be. */
    static Socket other(String nickname) throws IOException {
        // The server's host comes from a system property. The port is the Korea war's.
        Socket socket = new Socket(System.getProperty("colosseum.socket.host"), 17844);
        PacketWriter packet = new PacketWriter();
        // Value 0 opens the enter packet: nickname, guild, then stats, the first of which is level
        // 260.
        packet.writeInt(0);
        packet.writeString(nickname);
        packet.writeString("stonecutters");
        for (int stat : new int[] {260, 50, 50, 0, 10, 0, 5000, 5000, 2}) packet.writeInt(stat);
        socket.getOutputStream().write(packet.toByteArray());
        return socket;
    }
}
