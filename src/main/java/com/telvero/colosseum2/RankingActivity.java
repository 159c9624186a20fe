/*
 * Shows rankings as three fragment pages under a tab strip, after sending the user to the splash
 * screen when no player state exists.
 */
package com.telvero.colosseum2;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.base.GameActivity;
import app.battle2.PlayerState;
import app.listeners.NavigationClickListener;
import app.listeners.RankingFragment;
import app.signal.RankingTabHelper;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public class RankingActivity extends GameActivity {
    public static final int defaultTab = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Toolbar toolbar;
        ViewPager2 viewPager2;
        TabLayout tabLayout;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        // Finishing the task and returning keeps the pager setup from running without player
        // state.
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 1));
        // Order fixes the page positions: 0 is pvp, 1 level, 2 stage, and the mediator labels tabs
        // by these same positions.
        ArrayList list = new ArrayList();
        list.add(RankingFragment.newInstance("pvp"));
        list.add(RankingFragment.newInstance("level"));
        list.add(RankingFragment.newInstance("stage"));
        viewPager2 = findViewById(R.id.viewPager2);
        viewPager2.setAdapter(new RankingPagerAdapter(this, list));
        tabLayout = findViewById(R.id.tabLayout);
        // attach keeps tab selection and page swipes in step and builds one tab per page, with
        // RankingTabHelper configuring each tab.
        new TabLayoutMediator(tabLayout, viewPager2, new RankingTabHelper(4)).attach();
    }
}
