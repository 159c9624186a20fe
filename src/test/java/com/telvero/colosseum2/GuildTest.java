/*
 * Drives the guild flows end to end. Other accounts are made through the API service, the player
 * under test enters the game, and the lobby's guild menu, the guild list, the member screen and
 * the fight screen are clicked through with Robolectric. Results are checked both on PlayerState
 * and on the server, through getGuild and getGuildRank. otherPlayer seeds rival accounts,
 * guildMenu and answer work the lobby's dialogs, row finds a laid-out list row, and grade reads a
 * member's grade back. Each screen is built from the intent nextStarted returns, so it can only be
 * built after the click that started it.
 */
package com.telvero.colosseum2;

import static com.telvero.colosseum2.RaidTest.waitFor;
import static com.telvero.colosseum2.RankingTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.battle2.PlayerState;

import com.google.gson.JsonObject;
import com.telvero.colosseum2.model.GuildModel;
import com.telvero.colosseum2.util.MyApplication;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GuildTest extends GameTest {

    /**
     * Builds a request map from alternating key and value arguments: fields("a", "1", "b", "2")
     * gives {a=1, b=2}. An odd count throws ArrayIndexOutOfBoundsException at the last key, and a
     * repeated key keeps its later value.
     */
    static Map<String, String> fields(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    /** Another player, on another client: an account with one character, in guild (applying, or founding it). */
    static void otherPlayer(String nickname, String guild, boolean founds) {
        String email = nickname.toLowerCase() + "@example.com";
        // blockingGet waits for each call, so signup, the nickname change and the guild request
        // run strictly in that order.
        MyApplication.getApiService().signup(fields("email", email, "password", PASSWORD, "token", "token-" + email)).blockingGet();
        MyApplication.getApiService().changeNickname(fields("email", email, "nickname", nickname)).blockingGet();
        // The same request either founds the guild or applies to it, depending on founds.
        Map<String, String> request = fields("guildName", guild, "nickname", nickname);
        (founds ? MyApplication.getApiService().createGuild(request) : MyApplication.getApiService().joinGuild(request)).blockingGet();
    }

    /**
     * Casts the last shown dialog to the AppCompat AlertDialog; a platform dialog here would throw
     * ClassCastException.
     */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types text into the dialog just shown and presses OK. */
    static void answer(String text) {
        // Expects the input field to be the first child of the dialog's custom panel.
        AlertDialog dialog = latestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the click lets the work the answer started finish before the caller
        // asserts.
        idle();
    }

    /** Picks item from the lobby's guild menu once its click lock has lifted. */
    static void guildMenu(MainActivity main, int item) {
        main.guild_click(null);
        // Advances 300 ms of main-looper time without sleeping; the menu only takes the pick after
        // this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The item index serves as both position and id; no row view is passed.
        latestDialog().getListView().performItemClick(null, item, item);
        idle();
    }

    /** A level 50 player with the gold for a guild, who founds one from the lobby. */
    static MainActivity master(String nickname, String guild) {
        // Enters with the same lowercased-nickname email that otherPlayer would build.
        MainActivity main = enterGame(nickname.toLowerCase() + "@example.com", nickname);
        // Level 50 and a million gold are set straight on PlayerState before founding.
        PlayerState.instance.setLevel(50);
        PlayerState.instance.setGold(1000000);
        // For a player without a guild, item 0 of the guild menu founds one, and answer supplies
        // its name.
        guildMenu(main, 0);
        answer(guild);
        // In these tests guildMotto holds the player's grade as text: "0" for a new master, "100"
        // for an applicant and "2" after handing the guild over.
        assertEquals("0", PlayerState.instance.guildMotto);
        return main;
    }

    /** The row of the laid-out list whose text view id shows text. */
    static View row(RecyclerView list, int id, String text) {
        // Only children that are currently laid out are searched, so callers run layOut first; a
        // row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches by contains, and the first match wins, so a name that contains another (such
            // as "Fuller" for "Full") could be picked instead.
            if (((TextView) list.getChildAt(i).findViewById(id)).getText().toString().contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Asks the server for the guild's members. Returns null when the nickname is not among them,
     * as for a denied applicant or a refused one.
     */
    static Integer grade(String guild, String nickname) {
        for (GuildModel.User user : MyApplication.getApiService().getGuild(guild).blockingGet().body().getMembers()) {
            if (user.getNickname().equals(nickname)) return user.getGuildMemberGrade();
        }
        return null;
    }

    /** Whether the push stand-in has received this push. */
    static boolean pushed(String to, String title, String body) {
        // Rebuilds the push as JSON and relies on Gson's JsonObject equality to find an identical
        // entry among those the server recorded.
        JsonObject push = new JsonObject();
        push.addProperty("to", to);
        push.addProperty("title", title);
        push.addProperty("body", body);
        return server.pushes.contains(push);
    }

    @Test
    public void aPlayerWithoutGuildAppliesToOneFromTheList() throws InterruptedException {
        // Alpha is founded with room; Full gets its founder plus 29 applicants, which this test
        // expects to be enough to reject a further one.
        otherPlayer("Founder", "Alpha", true);
        otherPlayer("Crowd0", "Full", true);
        for (int i = 1; i < 30; i++) otherPlayer("Crowd" + i, "Full", false);
        MainActivity main = enterGame("joiner@example.com", "Joiner");
        // Level 50, with no guild, so menu item 1 opens the guild list.
        PlayerState.instance.setLevel(50);
        guildMenu(main, 1);
        GuildListActivity list = Robolectric.buildActivity(GuildListActivity.class, nextStarted()).setup().get();
        idle();
        layOut(list);
        // The join button on Full's row applies to it.
        row(list.recyclerView, R.id.tv_name, "Full").findViewById(R.id.btn_join).performClick();
        idle();
        // A refused application shows guild_full, closes the list and leaves the player without a
        // guild.
        assertEquals(list.getString(R.string.guild_full), ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
        assertNull(PlayerState.instance.guildName);

        // The list is reopened from the lobby, because the first one finished.
        guildMenu(main, 1);
        list = Robolectric.buildActivity(GuildListActivity.class, nextStarted()).setup().get();
        idle();
        layOut(list);
        row(list.recyclerView, R.id.tv_name, "Alpha").findViewById(R.id.btn_join).performClick();
        idle();
        assertEquals("Alpha", PlayerState.instance.guildName);
        // The client's motto "100" and the server's grade 100 both mark the Joiner as an
        // applicant.
        assertEquals("100", PlayerState.instance.guildMotto);
        assertEquals(Integer.valueOf(100), grade("Alpha", "Joiner"));
        // The applicant's client tells the guild's master through the push host.
        waitFor(() -> pushed("token-founder@example.com", main.getString(R.string.guild), main.getString(R.string.received_guild_join)));
    }

    @Test
    public void aPlayerBelowTheGuildsMinimumLevelIsRefused() {
        otherPlayer("Elder", "Theta", true);
        // The minimum level is raised to 100 on the server before the novice applies.
        MyApplication.getApiService().setGuildMinLevel(fields("guildName", "Theta", "minLevel", "100")).blockingGet();
        MainActivity main = enterGame("novice@example.com", "Novice");
        // Level 60 is pushed to the server with submitCharacter, so the server-side level check
        // sees 60, which is below 100.
        PlayerState.instance.setLevel(60);
        PlayerState.instance.submitCharacter(null, null);
        idle();
        guildMenu(main, 1);
        GuildListActivity list = Robolectric.buildActivity(GuildListActivity.class, nextStarted()).setup().get();
        idle();
        layOut(list);
        row(list.recyclerView, R.id.tv_name, "Theta").findViewById(R.id.btn_join).performClick();
        idle();
        // The refusal toast shows the bare status text "403".
        assertEquals("403", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
        assertNull(PlayerState.instance.guildName);
        assertNull(grade("Theta", "Novice"));
    }

    @Test
    public void theMastersDeletedGuildLeavesTheMastersScreen() throws InterruptedException {
        MainActivity main = master("Closer", "Disband");
        // For a master, menu item 2 asks to delete the guild, and the positive button confirms it.
        guildMenu(main, 2);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls with waitFor rather than relying on a single idle until the client clears the
        // guild name.
        waitFor(() -> PlayerState.instance.guildName == null);
        assertNull(PlayerState.instance.guildMotto);
        // Once the guild is deleted, the server answers 204 for it.
        assertEquals(204, MyApplication.getApiService().getGuild("Disband").blockingGet().code());
    }

    @Test
    public void theMasterAcceptsOneApplicantDeniesAnotherAndHandsTheGuildOver() {
        MainActivity main = master("Leader", "Beta");
        otherPlayer("First", "Beta", false);
        otherPlayer("Second", "Beta", false);
        // For a master, menu item 1 opens the own guild's member screen.
        guildMenu(main, 1);
        MyGuildActivity guild = Robolectric.buildActivity(MyGuildActivity.class, nextStarted()).setup().get();
        layOut(guild);

        // Accepting moves First from applicant to grade 2.
        row(guild.memberList, R.id.tv_nickname, "First").findViewById(R.id.btn_accept).performClick();
        idle();
        assertEquals(Integer.valueOf(2), grade("Beta", "First"));
        // The list is laid out again after each change, so row sees the updated children.
        layOut(guild);
        row(guild.memberList, R.id.tv_nickname, "Second").findViewById(R.id.btn_deny).performClick();
        idle();
        // A denied applicant is removed from the guild entirely.
        assertNull(grade("Beta", "Second"));

        layOut(guild);
        // Tapping a member's row and confirming hands the guild over: First becomes grade 0 and
        // the Leader drops to 2.
        row(guild.memberList, R.id.tv_nickname, "First").performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Integer.valueOf(0), grade("Beta", "First"));
        assertEquals(Integer.valueOf(2), grade("Beta", "Leader"));
        assertEquals("2", PlayerState.instance.guildMotto);
        // Once the Leader is no longer master, the notice button is hidden.
        assertEquals(View.INVISIBLE, guild.noticeButton.getVisibility());
    }

    @Test
    public void theMasterSetsTheNoticeAndAMinimumLevelOf50To500() {
        MainActivity main = master("Sage", "Zeta");
        guildMenu(main, 1);
        MyGuildActivity guild = Robolectric.buildActivity(MyGuildActivity.class, nextStarted()).setup().get();
        // A master sees the notice button as soon as the screen is set up.
        assertEquals(View.VISIBLE, guild.noticeButton.getVisibility());

        guild.noticeButton.performClick();
        answer("Train daily");
        assertEquals("Train daily", guild.noticeText.getText().toString());
        assertEquals("Zeta", guild.guildNameText.getText().toString());
        guild.minLevelButton.performClick();
        // 40 is outside the accepted range and only shows the range toast; 60 is then accepted and
        // shown.
        answer("40");
        assertEquals("50~500 Level", ShadowToast.getTextOfLatestToast());
        guild.minLevelButton.performClick();
        answer("60");
        assertEquals(guild.getString(R.string.guild_min_level, 60), guild.minLevelText.getText().toString());
        // Zeta's only member is its master, so get(0) is that master's record, which carries the
        // notice and minimum level.
        GuildModel.User member = MyApplication.getApiService().getGuild("Zeta").blockingGet().body().getMembers().get(0);
        assertEquals("Train daily", member.getNotice());
        assertEquals(60, member.getMinLevel());
    }

    @Test
    public void aStrongerGuildBeatsAnotherFromTheListAndTheWinCounts() {
        otherPlayer("Rival", "Delta", true);
        // Delta is founded first, by a rival with no trained stats.
        MainActivity main = master("Captain", "Gamma");
        // The captain has trained (str, dex and con as the stat screen sets them) and saved, as the
        // auto-save does; the rival, new, has none.
        PlayerState.instance.setStrength(300);
        PlayerState.instance.setAgility(300);
        PlayerState.instance.setVitality(300);
        PlayerState.instance.submitCharacter(null, null);
        idle();
        // For a master, menu item 0 opens the guild list with fight buttons.
        guildMenu(main, 0);
        GuildListActivity list = Robolectric.buildActivity(GuildListActivity.class, nextStarted()).setup().get();
        idle();
        layOut(list);
        // The own guild's row offers no fight.
        assertEquals(View.INVISIBLE, row(list.recyclerView, R.id.tv_name, "Gamma").findViewById(R.id.btn_join).getVisibility());
        // On another guild's row the join button starts a fight, and the next started intent opens
        // the fight screen.
        row(list.recyclerView, R.id.tv_name, "Delta").findViewById(R.id.btn_join).performClick();
        idle();

        GuildPvpActivity pvp = Robolectric.buildActivity(GuildPvpActivity.class, nextStarted()).setup().get();
        assertEquals("Delta", ((Toolbar) pvp.findViewById(R.id.toolbar)).getTitle().toString());
        View field = pvp.findViewById(R.id.cl);
        // Sends a touch-down at (100, 300) every 100 ms of looper time, at most 100 times (10 s),
        // and stops once battleEnded is set.
        for (int i = 0; i < 100 && !pvp.battleEnded; i++) {
            long now = SystemClock.uptimeMillis();
            field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(pvp.battleEnded);
        // The result is shown in a platform AlertDialog, so it is read through Robolectric's
        // shadow rather than the AppCompat cast.
        assertEquals(pvp.getString(R.string.win), shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // The win is reported to the server, and the beaten guild falls behind.
        assertEquals(2, (int) MyApplication.getApiService().getGuildRank("Delta").blockingGet().body());
    }
}
