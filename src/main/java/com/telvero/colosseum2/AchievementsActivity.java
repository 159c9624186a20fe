/*
 * Shows the player's achievements as two swipeable pages with tabs, or, when no player state is
 * loaded, clears the task and restarts at the splash screen. The two fragments go into a list in
 * page order, that list backs the pager adapter, and the tab mediator then links the tab strip to
 * the pager.
 */
package com.telvero.colosseum2;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.base.GameActivity;
import app.battle2.PlayerState;
import app.listeners.AchievementFragment;
import app.listeners.AchievementFragment2;
import app.listeners.AchievementTabHelper;
import app.listeners.MultiClickListener;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public class AchievementsActivity extends GameActivity {

    public static final int DEFAULT_TAB = 0;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements);
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new MultiClickListener(0, this));

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new AchievementFragment());
        fragments.add(new AchievementFragment2());

        ViewPager2 viewPager2 = findViewById(R.id.viewPager2);
        viewPager2.setAdapter(new AchievementsPagerAdapter(this, fragments));

        // attach() comes after setAdapter because the mediator needs the pager's adapter to build
        // one tab per page, which here gives two tabs.
        new TabLayoutMediator(findViewById(R.id.tabLayout), viewPager2, new AchievementTabHelper(0)).attach();
    }

}
