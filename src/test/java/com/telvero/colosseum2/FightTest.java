package com.telvero.colosseum2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ArenaAdapter;
import app.base.GameActivity;
import app.adapter.RankingAdapter;
import app.battle2.Monster;
import app.battle2.MonsterStats;
import app.battle2.PlayerState;
import app.battle2.PlayerStats;
import app.equipment.Item;
import app.equipment.ShieldItem;

import com.telvero.colosseum2.util.MyApplication;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SocketServer;

/** Dungeon, boss, time boss, mine and its ranking, and the arena. */
public class FightTest extends GameTest {

    /** Taps the screen as the player does, past the screens' limits between taps. */
    static void tap(View view) throws InterruptedException {
        // The 210 ms wait passes the screens' minimum gap between taps.
        Thread.sleep(210);
        // Calls the touch listener directly, since the screens react to ACTION_DOWN rather than to
        // a click.
        shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
    }

    /** The player as a strong fighter of the given level, as many fights need. */
    static void strong(int level) {
        PlayerState p = PlayerState.instance;
        p.setLevel(level);
        // init runs first, and the stats are set after it, so these are the values that hold.
        p.init(true);
        p.setAtt(100000);
        p.setAcc(100000);
        p.setDef(100000);
        p.setEva(100);
        p.setHpMax(10000000);
        p.setHpNow(10000000);
    }

    /**
     * Read when the test instance is built, since JUnit makes one per test, and restored in
     * resetTimings.
     */
    final long timeBossDelayMs = SocketServer.timeBossDelayMs, timeBossLengthMs = SocketServer.timeBossLengthMs;

    /** The time boss stand-in's timings go back to what they were, for the tests after this one. */
    @After
    public void resetTimings() {
        SocketServer.timeBossDelayMs = timeBossDelayMs;
        SocketServer.timeBossLengthMs = timeBossLengthMs;
    }

    /** Screens left open by earlier tests are gone, as are those the program finished. */
    @Before
    public void closeScreens() {
        // activeActivities is static, so screens from earlier tests would still be counted without
        // this.
        GameActivity.activeActivities.clear();
    }

    static void dropFinished() {
        GameActivity.activeActivities.removeIf(Activity::isFinishing);
    }

    /** Runs the main looper while the socket's replies come in, until done, for 10 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 tries of 50 ms make 10 s. The real sleep lets the socket threads run while the
        // looper is driven.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails the test if the wait ran out.
        assertTrue(done.getAsBoolean());
    }

    /** Picks an entry of the menu dialog the screen shows. */
    static void pick(int item) {
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Passes a null view, with the position and id both set to the entry's index.
        menu.performItemClick(null, item, item);
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        // A tall layout, so every row gets a view holder.
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void dungeonMonsterKilledGivesExpAndGold() throws Exception {
        MainActivity main = enterGame("dungeon@example.com", "Digger");
        strong(1);
        dropFinished();
        main.dungeon_click(null);
        DungeonActivity dungeon = Robolectric.buildActivity(DungeonActivity.class, nextStarted()).setup().get();
        long gold = PlayerState.instance.getEnergyValue();
        // Taps until the gold changes, 30 taps at most.
        for (int i = 0; i < 30 && PlayerState.instance.getEnergyValue() == gold; i++) tap(dungeon.findViewById(R.id.cl));

        long now = PlayerState.instance.getEnergyValue();
        assertTrue(now > gold && PlayerState.instance.getExp() > 0);
        // After the kill the monster is back at full HP.
        assertEquals(MonsterStats.instance.getHpMax(), MonsterStats.instance.getHpNow());
        assertTrue(dungeon.levelGoldText.getText().toString().endsWith("Gold : " + now));
    }

    @Test
    public void bossChallengeCostsGoldDeathEndsItAndAWinGivesEquipment() throws Exception {
        MainActivity main = enterGame("boss@example.com", "Slayer");
        PlayerState.instance.setEnergyValue(15000);
        main.boss_click(null);
        BossActivity boss = Robolectric.buildActivity(BossActivity.class, nextStarted()).setup().get();
        assertTrue(boss.fightButton.isEnabled());

        boss.fightButton.performClick();
        // 15000 - 10000 = 5000, so the challenge costs 10000 gold.
        assertEquals(5000, PlayerState.instance.getEnergyValue());
        // The fight button stays disabled while the fight lasts.
        assertFalse(boss.fightButton.isEnabled());
        for (int i = 0; i < 30 && boss.fightInProgress; i++) tap(boss.findViewById(R.id.cl));

        // Too weak for the boss: the player falls, is healed, and may not pay for another try.
        assertFalse(boss.fightInProgress);
        assertEquals(PlayerState.instance.getHpMax(), PlayerState.instance.getHpNow());
        assertEquals(Monster.current.getHpMax(), Monster.current.getHpNow());
        assertEquals(View.VISIBLE, boss.potionLayout.getVisibility());
        assertFalse(boss.fightButton.isEnabled());

        // Strong enough at stage 11, where the type is chosen: the win gives that type of the
        // stage's grade, and the character is saved with it.
        strong(410);
        // Attack raised well past strong()'s 100000, so the stage 11 boss falls.
        PlayerState.instance.setAtt(100000000);
        PlayerState.instance.setEnergyValue(110000);
        // Ten presses of next from stage 1 reach stage 11.
        for (int i = 0; i < 10; i++) boss.next(null);
        assertEquals(View.VISIBLE, boss.stageRadioGroup.getVisibility());
        boss.shieldRadio.performClick();
        boss.fightButton.performClick();
        for (int i = 0; i < 30 && boss.fightInProgress; i++) tap(boss.findViewById(R.id.cl));
        assertFalse(boss.fightInProgress);
        Item shield = (Item) PlayerState.instance.items.stream().filter(o -> o instanceof ShieldItem).findFirst().get();
        // The test expects id 510 for this win, and the server copy must hold the same code.
        assertEquals(510, shield.getId());
        assertEquals(shield.getName(), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(MyApplication.getApiService().loadCharacter("boss@example.com", "Slayer").blockingGet().body()
                .getItems().stream().anyMatch(item -> item.getCode() == 510));
    }

    @Test
    public void timeBossRoundRanksTheHitsAndRewardsTheBest() throws Exception {
        MainActivity main = enterGame("timeboss@example.com", "Timer");
        strong(150);
        long gold = PlayerState.instance.getEnergyValue();
        // The round starts 0.5 s after entry; it lasts long enough for the screen's boss timer,
        // whose 90 ticks the looper runs at once.
        SocketServer.timeBossDelayMs = 500;
        SocketServer.timeBossLengthMs = 6000;
        // A null handler puts the io scheduler back to its default.
        RxJavaPlugins.setIoSchedulerHandler(null);
        main.timeBoss_click(null);
        // The first menu entry enters the round.
        pick(0);
        TimeBossActivity timeBoss = Robolectric.buildActivity(TimeBossActivity.class, nextStarted()).setup().get();
        waitFor(() -> timeBoss.gameRunning);

        timeBoss.findViewById(R.id.btn_boss).performClick();
        waitFor(() -> !timeBoss.gameRunning);
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) result.findViewById(android.R.id.message)).getText().toString().startsWith("Timer : "));
        // The best hitter's reward is 900000 gold.
        assertEquals(gold + 900000, PlayerState.instance.getEnergyValue());
    }

    @Test
    public void mineScoreIsSavedAndRanked() throws Exception {
        MainActivity main = enterGame("mine@example.com", "Miner");
        strong(200);
        PlayerState.instance.setGold(1500000);
        main.mine_click(null);
        pick(0);
        // Entry costs a million gold.
        assertEquals(500000, PlayerState.instance.getGold());
        // Not made visible: a visible screen lets the looper run its 31 s round out at once.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class, nextStarted()).create().start().resume().get();
        mine.findViewById(R.id.btn_mine).performClick();
        assertTrue(mine.score > 0);
        assertEquals(mine.getString(R.string.mine) + " : " + mine.score, mine.toolbar.getTitle().toString());

        // The round ends after 31 s; only a score of 10000 or more enters the ranking.
        mine.score += 20000;
        int score = mine.score;
        // 32 s passes the end of the 31 s round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        main.mine_click(null);
        pick(1);
        MineRankingActivity ranking = Robolectric.buildActivity(MineRankingActivity.class, nextStarted()).setup().get();
        idle();
        RankingAdapter ranks = (RankingAdapter) ((RecyclerView) ranking.findViewById(R.id.rv)).getAdapter();
        assertTrue(ranks.rankings.stream().anyMatch(r -> r.getNickname().equals("Miner") && r.getStageMax() == score));
    }

    @Test
    public void levelAndGoldRequirementsKeepThePlayerOut() {
        MainActivity main = enterGame("low@example.com", "Rookie");
        main.arena_click(null);
        assertEquals(main.getString(R.string.require_level100), ShadowToast.getTextOfLatestToast());
        main.timeBoss_click(null);
        assertEquals("Level 150~309", ShadowToast.getTextOfLatestToast());
        main.mine_click(null);
        assertEquals("Level 200+", ShadowToast.getTextOfLatestToast());

        PlayerState.instance.setLevel(200);
        // 999999 is one short of the million-gold entry fee.
        PlayerState.instance.setGold(999999);
        main.mine_click(null);
        pick(0);
        assertEquals(main.getString(R.string.not_enough_gold), ShadowToast.getTextOfLatestToast());
        // The refused entry leaves the gold as it was and starts no screen.
        assertEquals(999999, PlayerState.instance.getGold());
        assertEquals(null, nextStarted());
    }

    /** The arena tickets that the server keeps for the character. */
    static int tickets(String email, String nickname) {
        return MyApplication.getApiService().loadCharacter(email, nickname).blockingGet().body().getPvpRemaining();
    }

    @Test
    public void arenaWinOverHigherRankTakesItsPlace() throws Exception {
        // A second account with a known nickname to fight in the arena.
        MyApplication.getApiService().signup(Map.of("email", "rival@example.com", "password", PASSWORD, "token", "")).blockingGet();
        MyApplication.getApiService().changeNickname(Map.of("email", "rival@example.com", "nickname", "ArenaFoe")).blockingGet();
        MainActivity main = enterGame("arena@example.com", "Glad");
        // The rank before the fight. The win must move it up by one.
        int rank = MyApplication.getApiService().getUserRank("Glad").blockingGet().body();
        strong(100);
        main.arena_click(null);
        Arena1Activity arena1 = Robolectric.buildActivity(Arena1Activity.class, nextStarted()).setup().get();
        idle();
        RecyclerView list = laidOut(arena1.pvpList);
        waitFor(() -> !arena1.progressShown);
        ArenaAdapter rows = (ArenaAdapter) list.getAdapter();
        int row = 0;
        while (!rows.models.get(row).getNickname().equals("ArenaFoe")) row++;
        ((ArenaAdapter.ArenaViewHolder) list.findViewHolderForAdapterPosition(row)).fightButton.performClick();
        idle();
        // The rival's nickname is kept in PlayerStats.itemName while the fight lasts.
        assertEquals("ArenaFoe", PlayerStats.instance.itemName);
        // The client spends one ticket and saves the count, as the auto-save does.
        waitFor(() -> tickets("arena@example.com", "Glad") == 4);

        Arena2Activity arena2 = Robolectric.buildActivity(Arena2Activity.class, nextStarted()).setup().get();
        for (int i = 0; i < 30 && !arena2.finished; i++) tap(arena2.findViewById(R.id.cl));
        assertTrue(arena2.finished);
        assertEquals(rank - 1, (int) MyApplication.getApiService().getUserRank("Glad").blockingGet().body());
        // Winning neither refunds the ticket nor spends another.
        assertEquals(4, tickets("arena@example.com", "Glad"));
    }
}
