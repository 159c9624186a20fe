package com.telvero.colosseum2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WorldBossListAdapter;
import app.battle2.PlayerState;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SocketServer;

/** World boss 1: its party list and joining, and the fight. */
public class WorldBossTest extends GameTest {
    final long strikeMs = SocketServer.worldBossStrikeMs;

    @After
    public void resetTimings() {
        SocketServer.worldBossStrikeMs = strikeMs;
    }

    /** Runs the main looper until the socket's replies satisfy done, for at most five seconds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("no answer from the socket stand-in");
            idle();
        }
    }

    static void later(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the player to fall, stops the strikes, and checks that the respawn bar counts down the 15 s. */
    static void fallAndRise(WorldBossActivity boss) throws InterruptedException {
        await(() -> boss.respawnBar.getVisibility() == View.VISIBLE);
        assertEquals(0, boss.myHpBar.getProgress());
        SocketServer.worldBossStrikeMs = 3600000;
        Thread.sleep(300);
        later(6000);
        assertTrue(boss.respawnBar.getProgress() > 0 && boss.respawnBar.getProgress() < boss.respawnBar.getMax());
        later(9000);
        assertNotEquals(View.VISIBLE, boss.respawnBar.getVisibility());
        assertNotEquals(View.VISIBLE, boss.progressBar.getVisibility());
    }

    /** Picks world boss 1 in the main screen's world boss menu and opens the list it starts. */
    static ActivityController<WorldBossListActivity> openList(MainActivity main) throws InterruptedException {
        main.world_boss_click(null);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        Intent next = nextStarted();
        // The socket reader blocks while connected, so it gets a thread of its own here.
        RxJavaPlugins.setIoSchedulerHandler(null);
        ActivityController<WorldBossListActivity> list = Robolectric.buildActivity(WorldBossListActivity.class, next).setup();
        await(() -> WorldBossListActivity.socket.outputStream != null);
        later(1000);
        return list;
    }

    /** Names a new party in the list screen's dialog; returns the screen that the program starts. */
    static Intent openParty(WorldBossListActivity list, String name) {
        list.fab_click(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return nextStarted();
    }

    @Test
    public void anOpenedPartyIsListedAndCanBeJoined() throws InterruptedException {
        MainActivity main = enterGame("wb1list@test.example", "WbLister");
        main.world_boss_click(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("Level 300+", ShadowToast.getTextOfLatestToast());
        later(1000);
        PlayerState.instance.setLevel(300);
        ActivityController<WorldBossListActivity> list = openList(main);

        Intent party = openParty(list.get(), "Kings");
        assertEquals(WorldBossActivity.class.getName(), party.getComponent().getClassName());
        ActivityController<WorldBossActivity> boss = Robolectric.buildActivity(WorldBossActivity.class, party).setup();
        boss.pause().stop().destroy();
        // Back on the list, the party is listed with its one member and a join button.
        list.pause().resume();
        later(1000);
        await(() -> list.get().raidList.size() == 1);
        RecyclerView rows = list.get().findViewById(R.id.rv);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        WorldBossListAdapter.RaidViewHolder row = (WorldBossListAdapter.RaidViewHolder) rows.findViewHolderForAdapterPosition(0);
        assertEquals("Kings", row.nameText.getText().toString());
        assertEquals("1", row.countText.getText().toString());
        row.joinButton.performClick();
        assertEquals("Kings", nextStarted().getStringExtra("partyName"));
        list.pause().stop().destroy();
    }

    @Test
    public void theLeaderStartsThePartyWalksToKingPocoringAndClearsIt() throws InterruptedException {
        MainActivity main = enterGame("wb1fight@test.example", "WbFighter");
        PlayerState.instance.setLevel(300);
        ActivityController<WorldBossListActivity> list = openList(main);
        PlayerState.instance.titleLevel = 1; // the encourage skill
        ActivityController<WorldBossActivity> controller = Robolectric.buildActivity(WorldBossActivity.class, openParty(list.get(), "Pocos")).setup();
        WorldBossActivity boss = controller.get();
        // The one who opened the party is told that it leads, and so gets the start button.
        await(() -> boss.startButton.getVisibility() == View.VISIBLE);
        boss.startButton.performClick();
        await(() -> boss.isInBattle);
        // Entering uses up the day's entry.
        assertEquals(null, openParty(list.get(), "Again"));
        assertEquals(list.get().getString(R.string.can_not_more), ShadowToast.getTextOfLatestToast());

        SocketServer.worldBossStrikeMs = 100;
        // From floor 0 to the middle floor: two steps right, two down. Floor 1's guardian rises
        // again once, then falls, and its button stays hidden while the potion button jitters.
        for (Button arrow : new Button[] {boss.rightButton, boss.rightButton, boss.bottomButton, boss.bottomButton}) {
            int floor = boss.currentFloor;
            // King Pocoring, met on the next floor, strikes the player down too.
            if (floor == 7) SocketServer.worldBossStrikeMs = 100;
            arrow.performClick();
            later(2000);
            await(() -> boss.currentFloor != floor);
            if (boss.currentFloor != 1) continue;
            await(() -> boss.dungeonGuardianButton.getVisibility() == View.VISIBLE);
            // The guardian strikes back until the player falls; 15 s later it is back at full HP.
            fallAndRise(boss);
            assertEquals(boss.myHpBar.getMax(), boss.myHpBar.getProgress());
            boss.encourageButton.performClick();
            await(() -> boss.encourageIcon.getVisibility() == View.VISIBLE);
            // The screen's buttons jitter meanwhile; the icon stays while the effect lasts.
            later(4000);
            assertEquals(View.VISIBLE, boss.encourageIcon.getVisibility());
            for (int hits = 0; boss.isDungeonActive && hits < 100; hits++) {
                boss.dungeonGuardianButton.performClick();
                Thread.sleep(220);
                idle();
            }
            assertTrue(ShadowToast.showedToast("방심했나? 이대로 끝나진 않아"));
            for (int step = 0; step < 30; step++) {
                later(100);
                assertNotEquals(View.VISIBLE, boss.dungeonGuardianButton.getVisibility());
            }
        }
        assertEquals(12, boss.currentFloor);
        await(() -> boss.pocoringButton.getVisibility() == View.VISIBLE);
        fallAndRise(boss);
        for (int hits = 0; !boss.isReady && hits < 100; hits++) {
            boss.pocoringButton.performClick();
            Thread.sleep(220);
            idle();
        }
        assertTrue(!boss.isInBattle && boss.bossHpBar.getProgress() <= 0);
        controller.pause().stop().destroy();
        // The screen left takes no more of the party's messages, and a chat screen opened next
        // moves none of its buttons.
        assertNull(WorldBossListActivity.handlerCode103);
        Robolectric.buildActivity(ChatActivity.class).setup();
        View potion = boss.findViewById(R.id.btn_potion1);
        float bias = ((ConstraintLayout.LayoutParams) potion.getLayoutParams()).horizontalBias;
        later(4000);
        assertEquals(bias, ((ConstraintLayout.LayoutParams) potion.getLayoutParams()).horizontalBias, 0f);
        list.pause().stop().destroy();
    }
}
