/*
 * Feeds a ViewPager2 from a fixed list of fragments: the page count is the list size, and page n
 * is the fragment at index n.
 */
package com.telvero.colosseum2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class AchievementsPagerAdapter extends FragmentStateAdapter {

    public final ArrayList<Fragment> fragments;

    /**
     * Stores the caller's list itself, so the pages follow that list's order.
     */
    public AchievementsPagerAdapter(final FragmentActivity activity, final ArrayList<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @Override
    public final int getItemCount() {
        return fragments.size();
    }

    @Override
    public final Fragment createFragment(final int position) {
        return fragments.get(position);
    }

}
