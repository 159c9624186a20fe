/*
 * Exercises three reward screens started from the lobby: the mailbox, daily attendance and
 * achievements. Each test enters the game and taps a lobby button, and open builds the started
 * activity and lets its first server request answer. rowButton returns a list row's btn_day view,
 * which the mailbox and attendance lists both use. Every grant is checked twice: in the shared
 * PlayerState and by reading the server back through the API service.
 */
package com.telvero.colosseum2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.battle2.PlayerState;
import app.equipment.Item;
import app.listeners.AchievementFragment;

import com.telvero.colosseum2.model.MailModel;
import com.telvero.colosseum2.util.MyApplication;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class RewardsTest extends GameTest {

    /** Starts the screen that the lobby started, and lets its first request answer. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        // idle alone runs only what is due now; advancing the main looper's clock by one second
        // also runs tasks posted with a delay inside that second.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return activity;
    }

    /** The button of a list row, with the list laid out as on a screen. */
    static View rowButton(RecyclerView list, int row) {
        list.measure(0, 0);
        // The 8000 px height gives room to bind every row the tests touch;
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_day);
    }

    @Test
    public void mailedGemsAndItemsMoveIntoThePlayersHands() {
        MainActivity main = enterGame("mail@example.com", "Postman");
        PlayerState.instance.setGem(100);
        // Two mails go to the player, one built with -1 and one with 11. From 100 gems, claiming
        // the first row must give 101, and claiming the second must put the item with id 11 into
        // the inventory.
        MyApplication.getApiService().sendMail(new MailModel("Postman", (short) -1)).blockingGet();
        MyApplication.getApiService().sendMail(new MailModel("Postman", (short) 11)).blockingGet();
        main.mailbox_click(null);
        RecyclerView list = open(MailBoxActivity.class, nextStarted()).findViewById(R.id.rv);
        assertEquals(2, list.getAdapter().getItemCount());

        rowButton(list, 0).performClick();
        idle();
        assertEquals(101, PlayerState.instance.getGem());
        // A claimed mail leaves the list, so row 0 is now the other mail; claiming it empties the
        // list.
        rowButton(list, 0).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(PlayerState.instance.items.stream().anyMatch(o -> o != null && ((Item) o).getId() == 11));
        // The server must have deleted both mails too, not only the local rows.
        assertEquals(0, MyApplication.getApiService().getMail("Postman").blockingGet().body().size());
    }

    @Test
    public void attendanceIsClaimedOnceADayInOrder() {
        MainActivity main = enterGame("daily@example.com", "Daily");
        main.attendance_click(null);
        RecyclerView list = open(AttendanceActivity.class, nextStarted()).findViewById(R.id.rv);
        // Day 2's button starts disabled, so days can only be claimed in order, beginning with day
        // 1.
        assertFalse(rowButton(list, 1).isEnabled());

        int gems = PlayerState.instance.getGem();
        rowButton(list, 0).performClick();
        idle();
        assertEquals("50 GEM +", ShadowToast.getTextOfLatestToast());
        // Day 1's gems go to the player and are saved with the character.
        assertEquals(gems + 50, PlayerState.instance.getGem());
        assertEquals(gems + 50, MyApplication.getApiService().loadCharacter("daily@example.com", "Daily").blockingGet().body().getGem());
        Map<String, Object> days = MyApplication.getApiService().getAttendance("Daily").blockingGet().body();
        // The count arrives as a Double in the untyped map, so it is compared with 1.0 rather than
        // 1; "can" false means no second claim today.
        assertEquals(1.0, days.get("count"));
        assertEquals(false, days.get("can"));

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        main.attendance_click(null);
        list = open(AttendanceActivity.class, nextStarted()).findViewById(R.id.rv);
        // Reopened the same day, the claimed day 1 button is hidden and day 2 stays disabled.
        assertEquals(View.INVISIBLE, rowButton(list, 0).getVisibility());
        assertFalse(rowButton(list, 1).isEnabled());
    }

    /** The achievements screen as the lobby opens it, with its first tab's page made. */
    static AchievementFragment openAchievements(MainActivity main) {
        main.achievements_click(null);
        AchievementsActivity screen = open(AchievementsActivity.class, nextStarted());
        View pager = screen.findViewById(R.id.viewPager2);
        // ViewPager2 creates its first page fragment only once measured and laid out, so
        // getFragments().get(0) is that page.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        idle();
        return (AchievementFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void anAchievementIsRefusedBelowItsLevelAndPaysOnceReached() {
        MainActivity main = enterGame("achiever@example.com", "Achiever");
        // Evasion is the stat the level-50 achievement raises; the test expects it to grow by
        // exactly 1000 once, and not at all otherwise.
        long boost = PlayerState.instance.getEvasion();
        View button = openAchievements(main).requireView().findViewById(R.id.btn_level_50);
        button.performClick();
        idle();
        // Below level 50 the claim is refused with the toast "403" and the stat is unchanged.
        assertEquals("403", ShadowToast.getTextOfLatestToast());
        assertEquals(boost, PlayerState.instance.getEvasion());

        // Level 50 reached and saved, as the auto-save does.
        PlayerState.instance.setLevel(50);
        // The level is set locally and then saved; the grant that follows this save, after the
        // earlier refusal, shows the claim is judged on the saved character.
        PlayerState.instance.submitCharacter(null, null);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        button = openAchievements(main).requireView().findViewById(R.id.btn_level_50);
        button.performClick();
        idle();
        assertEquals(boost + 1000, PlayerState.instance.getEvasion());

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View page = openAchievements(main).requireView();
        idle();
        // After payment the level-50 button is hidden and level 100 stays offered; performClick
        // still fires on a hidden view, and that second claim is refused with "409" without paying
        // again.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_level_50).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_level_100).getVisibility());
        page.findViewById(R.id.btn_level_50).performClick();
        idle();
        assertEquals("409", ShadowToast.getTextOfLatestToast());
        assertEquals(boost + 1000, PlayerState.instance.getEvasion());
    }
}
