/*
 * Serves a fixed list of fragments to a ViewPager2, one page per list element.
 */
package com.telvero.colosseum2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class RankingPagerAdapter extends FragmentStateAdapter {
    public final ArrayList fragments;

    public RankingPagerAdapter(FragmentActivity activity, ArrayList fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @Override
    public final int getItemCount() {
        return fragments.size();
    }

    @Override
    public final Fragment createFragment(int position) {
        // Returns the stored instance itself instead of building a new fragment; the cast fails if
        // the list holds anything else.
        return (Fragment) fragments.get(position);
    }
}
