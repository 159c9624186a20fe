package com.telvero.colosseum2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ChatPagerAdapter extends FragmentStateAdapter {
   public final List fragments;

   public ChatPagerAdapter(FragmentActivity fragmentActivity, ArrayList list) {
      super(fragmentActivity);
      fragments = list;
   }

   @Override
   public final int getItemCount() {
      return this.fragments.size();
   }

   @Override
   public final Fragment createFragment(int i) {
      return (Fragment) this.fragments.get(i);
   }
}
