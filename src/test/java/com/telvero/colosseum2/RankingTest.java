/*
 * Checks the ranking screen against the server's PvP ladder. Eleven extra accounts are signed up
 * and named first so the ladder runs past one page, then the lobby's ranking button starts the
 * screen. layOut gives the window a fixed size and lays it out so the tabs and the RecyclerView
 * create their rows. Each visible row's nickname is compared with page 0 fetched straight from the
 * API, and scrolling to the end must make the adapter append page 1.
 */
package com.telvero.colosseum2;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RankingAdapter;
import app.battle2.PlayerState;

import com.google.android.material.tabs.TabLayout;
import com.telvero.colosseum2.model.RankModel;
import com.telvero.colosseum2.util.MyApplication;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RankingTest extends GameTest {

    /** Lays out a screen as the window would, so that pagers and lists create their rows. */
    static void layOut(android.app.Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Without an exact measure and layout pass Robolectric creates no child rows, so
        // getChildCount would be 0 and the row check below would pass without checking anything.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        idle();
    }

    @Test
    public void rankingShowsTheServersPvpLadderUnderThreeTabsAndPagesOnAtTheBottom() {
        // Enough players for a second page.
        for (int i = 1; i <= 11; i++) {
            String email = "ladder" + i + "@example.com";
            MyApplication.getApiService().signup(GuildTest.fields("email", email, "password", PASSWORD, "token", "")).blockingGet();
            MyApplication.getApiService().changeNickname(GuildTest.fields("email", email, "nickname", "Ladder" + i)).blockingGet();
        }
        MainActivity main = enterGame("ranker@example.com", "Ranker");
        PlayerState.instance.setLevel(10);
        main.ranking_click(null);
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, nextStarted()).setup().get();
        idle();
        layOut(ranking);

        TabLayout tabs = ranking.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(ranking.getString(R.string.arena), tabs.getTabAt(0).getText().toString());
        List<RankModel> ladder = MyApplication.getApiService().getPvpRanking(0).blockingGet().body();
        RecyclerView list = ranking.findViewById(R.id.rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_nickname);
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            // Only rows inside page 0 are compared; a position at or past ladder.size() would
            // belong to a later page.
            if (position < ladder.size()) assertEquals(ladder.get(position).getNickname(), name.getText().toString());
        }

        // The next page comes once the list can scroll no further.
        List<RankModel> next = MyApplication.getApiService().getPvpRanking(1).blockingGet().body();
        // Scrolling to the last loaded row leaves the list unable to scroll further, and the
        // second layOut runs the scroll handling that asks for page 1.
        list.scrollToPosition(ladder.size() - 1);
        layOut(ranking);
        List<RankModel> shownRanks = ((RankingAdapter) list.getAdapter()).rankings;
        assertEquals(ladder.size() + next.size(), shownRanks.size());
        assertEquals(next.get(next.size() - 1).getNickname(), shownRanks.get(shownRanks.size() - 1).getNickname());
    }
}
