/*
 * Checks the lobby's entry icons, the level gates and list menus behind some of them, and that
 * help screens and others close from their toolbar back arrow. tap clicks an icon's parent, where
 * the lobby takes clicks. started reads the class of the next started intent, and waitMs advances
 * main-looper time, so a test can space its taps and pick from the menus.
 */
package com.telvero.colosseum2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.battle2.PlayerState;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lobby's menu, and the help screens it and the inventory open. */
public class LobbyTest extends GameTest {

    /** Taps the lobby entry whose icon has the given id, as the player does. */
    static void tap(MainActivity main, int iconId) {
        ((View) main.findViewById(iconId).getParent()).performClick();
    }

    static String started() {
        // Throws NullPointerException if nextStarted returns null, meaning no screen was started.
        return nextStarted().getComponent().getClassName();
    }

    static void waitMs(long ms) {
        // Advances the main looper's clock without real sleeping, running whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Picks the given row of the list dialog that the lobby just showed. */
    static void choose(int row) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The row serves as both position and id, and no row view is passed.
        dialog.getListView().performItemClick(null, row, row);
    }

    /** Presses the toolbar's back arrow of a screen and tells whether the screen closed. */
    static boolean closesFromToolbar(android.app.Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which includes the navigation back arrow.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        return screen.isFinishing();
    }

    /** Opens a help screen and checks that it shows its help text. */
    static android.app.Activity showsHelp(Class<? extends android.app.Activity> type, int text) {
        // Builds the screen with a default intent, not one started from the lobby.
        android.app.Activity screen = Robolectric.buildActivity(type).setup().get();
        assertEquals(screen.getString(text), ((TextView) screen.findViewById(R.id.tv_help)).getText().toString());
        return screen;
    }

    @Test
    public void lobbyMenuOpensOneScreenAtATime() {
        MainActivity main = enterGame("lobby@example.com", "Lobby");
        tap(main, R.id.iv_myinfo);
        assertEquals(MyInfoActivity.class.getName(), started());
        // A second tap while the first screen is opening is refused.
        tap(main, R.id.iv_setting);
        assertNull(nextStarted());
        // The refused tap starts nothing and only shows "please wait".
        assertEquals("please wait", ShadowToast.getTextOfLatestToast());
        // Waits 1000 ms before each later tap, which is enough for the lobby to accept it.
        waitMs(1000);
        tap(main, R.id.iv_setting);
        assertEquals(SettingsActivity.class.getName(), started());
        waitMs(1000);
        tap(main, R.id.iv_inventory);
        assertEquals(InventoryActivity.class.getName(), started());
        waitMs(1000);
        tap(main, R.id.iv_mail);
        assertEquals(MailBoxActivity.class.getName(), started());
        waitMs(1000);
        tap(main, R.id.iv_achievement);
        assertEquals(AchievementsActivity.class.getName(), started());
    }

    @Test
    public void levelGatedEntriesAndTheirMenus() {
        MainActivity main = enterGame("gates@example.com", "Gates");
        tap(main, R.id.iv_raid);
        // Below level 200 the raid icon only shows "Level 200+".
        assertNull(nextStarted());
        assertEquals("Level 200+", ShadowToast.getTextOfLatestToast());
        PlayerState.instance.setLevel(200);
        tap(main, R.id.iv_raid);
        assertEquals(RaidListActivity.class.getName(), started());
        waitMs(1000);
        tap(main, R.id.iv_timeboss);
        // The time boss and guild icons open list menus; row 0 and row 1 lead to the time boss
        // screen and the guild list.
        choose(0);
        assertEquals(TimeBossActivity.class.getName(), started());
        waitMs(1000);
        tap(main, R.id.iv_guild);
        // The guild menu needs 300 ms of looper time before it takes a pick, as in the guild
        // tests.
        waitMs(300);
        choose(1);
        assertEquals(GuildListActivity.class.getName(), started());
        waitMs(1000);

        // Level 330 opens the statue war and world boss menus; row 3 of statue war and rows 2 and
        // 3 of world boss open their help screens.
        PlayerState.instance.setLevel(330);
        tap(main, R.id.iv_statuewar);
        choose(3);
        assertEquals(StatueWarHelpActivity.class.getName(), started());
        main.world_boss_click(null);
        choose(2);
        assertEquals(WorldBoss1Help.class.getName(), started());
        waitMs(1000);
        main.world_boss_click(null);
        choose(3);
        assertEquals(WorldBoss2Help.class.getName(), started());
    }

    @Test
    public void screensCloseFromTheirToolbar() {
        // A game is entered first, so the screens built below have a player to show.
        enterGame("help@example.com", "Helper");
        assertTrue(closesFromToolbar(showsHelp(StatueWarHelpActivity.class, R.string.statue_war_help)));
        assertTrue(closesFromToolbar(showsHelp(TransplantHelpActivity.class, R.string.transplant_help)));
        assertTrue(closesFromToolbar(showsHelp(WorldBoss1Help.class, R.string.world_boss1_help)));
        assertTrue(closesFromToolbar(showsHelp(WorldBoss2Help.class, R.string.world_boss2_help)));
        // Screens other than help screens are checked for their back arrow too.
        assertTrue(closesFromToolbar(Robolectric.buildActivity(SettingsActivity.class).setup().get()));
        assertTrue(closesFromToolbar(Robolectric.buildActivity(InventoryActivity.class).setup().get()));
    }
}
