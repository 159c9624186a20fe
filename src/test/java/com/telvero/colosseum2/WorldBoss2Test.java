package com.telvero.colosseum2;

import static com.telvero.colosseum2.WorldBossTest.await;
import static com.telvero.colosseum2.WorldBossTest.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.battle2.PlayerState;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SocketServer;

/** World boss 2: its list, lobby, the mirrorball and Pocoriel dungeons and the auction of what the boss left. */
public class WorldBoss2Test extends GameTest {
    /**
     * Read when each test's instance is made, before any test changes these statics.
     */
    final long auctionBidMs = SocketServer.auctionBidMs, strikeMs = SocketServer.worldBossStrikeMs;

    /** The auction stand-in's bid time goes back to what it was, for the tests after this one. */
    @After
    public void resetTimings() {
        SocketServer.auctionBidMs = auctionBidMs;
        SocketServer.worldBossStrikeMs = strikeMs;
    }

    @Test
    public void aPartyDefeatsPocorielAndWinsHisAuction() throws InterruptedException {
        MainActivity main = enterGame("wb2@test.example", "WbSecond");
        // A 3 s bidding window keeps the auction short. A strike interval of one hour keeps the
        // boss from striking until the test lowers it.
        SocketServer.auctionBidMs = 3000;
        SocketServer.worldBossStrikeMs = 3600000;
        PlayerState.instance.setLevel(330);
        main.world_boss_click(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // At level 330 the entry is first refused for gold. With 100,000,000 set through
        // setWisdom, the second try starts the list.
        assertEquals(main.getString(R.string.not_enough_gold), ShadowToast.getTextOfLatestToast());
        later(1000);
        PlayerState.instance.setWisdom(100000000L);
        main.world_boss_click(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent next = nextStarted();
        // Gives the blocking socket reader a real IO thread.
        RxJavaPlugins.setIoSchedulerHandler(null);
        ActivityController<WorldBoss2ListActivity> list = Robolectric.buildActivity(WorldBoss2ListActivity.class, next).setup();
        await(() -> WorldBoss2ListActivity.socket.outputStream != null);

        // The list screen names a party and opens its lobby, which joins it; its start opens the fight.
        list.get().fab_click(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Cerbs");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ActivityController<WorldBoss2LobbyActivity> lobbyScreen = Robolectric.buildActivity(WorldBoss2LobbyActivity.class, nextStarted()).setup();
        WorldBoss2LobbyActivity lobby = lobbyScreen.get();
        lobby.startButton.performClick();
        await(() -> WorldBoss2LobbyActivity.bossOngoing);

        // The situation board opens every dungeon. At half its HP the mirrorball sends out its mini
        // mirrorball; the encourage skill reaches those in its dungeon.
        lobby.btn_billboard_click(null);
        await(() -> WorldBoss2LobbyActivity.lobbyButtonI != null && WorldBoss2LobbyActivity.lobbyButtonI.isEnabled());
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int dungeon : new int[] {R.id.btn_pocoriel, R.id.btn_mamon, R.id.btn_cerberosA, R.id.btn_cerberosB, R.id.btn_cerberosC}) {
            assertTrue(board.findViewById(dungeon).isEnabled());
        }
        PlayerState.instance.titleLevel = 1; // the encourage skill
        WorldBoss2LobbyActivity.lobbyButtonI.performClick();
        ActivityController<WorldBoss2MainActivity> mirrorScreen = Robolectric.buildActivity(WorldBoss2MainActivity.class, nextStarted()).setup();
        WorldBoss2MainActivity mirror = mirrorScreen.get();
        assertEquals(View.GONE, mirror.pocorielButton.getVisibility());
        // Hits at most 100 times, 220 ms apart, so a boss that never reacts fails the assertion
        // instead of looping forever.
        for (int hits = 0; mirror.miniMirrorballButton.getVisibility() != View.VISIBLE && hits < 100; hits++) {
            mirror.mirrorballButton.performClick();
            Thread.sleep(220);
            idle();
        }
        assertTrue(mirror.mirrorballButton.getVisibility() == View.VISIBLE && mirror.miniMirrorballButton.getVisibility() == View.VISIBLE);
        // The mini mirrorball flies to a new place within 2.5 s and stays shown.
        float bias = ((ConstraintLayout.LayoutParams) mirror.miniMirrorballButton.getLayoutParams()).horizontalBias;
        later(2500);
        assertTrue(mirror.miniMirrorballButton.getVisibility() == View.VISIBLE
                && ((ConstraintLayout.LayoutParams) mirror.miniMirrorballButton.getLayoutParams()).horizontalBias != bias);
        mirror.encourageButton.performClick();
        await(() -> mirror.encourageIcon.getVisibility() == View.VISIBLE);
        // A move pressed just before leaving comes due after the screen is gone.
        mirror.btn_bottom_click(null);
        mirror.onBackPressed();
        mirror.onBackPressed();
        mirrorScreen.pause().stop().destroy();
        // Runs out the pending move's 2 s with the screen destroyed; it must not throw.
        later(2000);

        // Then Pocoriel's dungeon.
        later(1000);
        lobby.btn_billboard_click(null);
        await(() -> WorldBoss2LobbyActivity.lobbyButtonH != null && WorldBoss2LobbyActivity.lobbyButtonH.isEnabled());
        WorldBoss2LobbyActivity.lobbyButtonH.performClick();
        ActivityController<WorldBoss2MainActivity> bossScreen = Robolectric.buildActivity(WorldBoss2MainActivity.class, nextStarted()).setup();
        WorldBoss2MainActivity boss = bossScreen.get();
        // Strikes every 100 ms, so the player falls during the walk.
        SocketServer.worldBossStrikeMs = 100;
        for (View arrow : new View[] {boss.rightButton, boss.rightButton, boss.bottomButton, boss.bottomButton}) {
            int position = boss.position;
            arrow.performClick();
            later(2000);
            await(() -> boss.position != position);
        }
        // Pocoriel strikes back until the player falls; 15 s later it is back at full HP where it stood.
        await(() -> boss.respawnBar.getVisibility() == View.VISIBLE && PlayerState.instance.getHpNow() == 0);
        // Stops the strikes. The 300 ms sleep lets replies already on the socket arrive before the
        // 15 s respawn is run out.
        SocketServer.worldBossStrikeMs = 3600000;
        Thread.sleep(300);
        later(15000);
        assertEquals(PlayerState.instance.getHpMax(), PlayerState.instance.getHpNow());
        await(() -> boss.pocorielButton.getVisibility() == View.VISIBLE);
        for (int hits = 0; !WorldBoss2LobbyActivity.bossDefeated && hits < 100; hits++) {
            boss.pocorielButton.performClick();
            Thread.sleep(220);
            idle();
        }
        assertTrue(WorldBoss2LobbyActivity.bossDefeated);
        // The toolbar's arrow leaves the dungeon (asked twice), back to the lobby.
        for (int press = 0; press < 2; press++) {
            for (int i = 0; i < boss.toolbar.getChildCount(); i++) {
                if (boss.toolbar.getChildAt(i) instanceof ImageButton) boss.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(boss.isFinishing());

        // The auction: a bid needs the gems; the standing bid wins and is paid for.
        ActivityController<WorldBoss2AuctionActivity> auctionScreen = Robolectric.buildActivity(WorldBoss2AuctionActivity.class, nextStarted()).setup();
        WorldBoss2AuctionActivity auction = auctionScreen.get();
        await(() -> auction.auctions.size() == 1);
        // Worked numbers: the +10 bid costs 110 gems here. 109 is refused; from 1,000 the won bid
        // leaves 890.
        PlayerState.instance.setCharmBonus(109);
        auction.btn10_click(null);
        assertEquals(auction.getString(R.string.not_enough_gem), ShadowToast.getTextOfLatestToast());
        later(500);
        PlayerState.instance.setCharmBonus(1000);
        auction.btn10_click(null);
        await(() -> "WbSecond".equals(auction.nicknameView.getText().toString()));
        await(() -> auction.selectedIndex == 1);
        assertEquals(890, PlayerState.instance.getLuckyBonus());
        // Closes every screen so that its socket and timers do not reach the next test.
        for (ActivityController<?> screen : new ActivityController<?>[] {auctionScreen, bossScreen, lobbyScreen, list}) screen.pause().stop().destroy();
    }
}
