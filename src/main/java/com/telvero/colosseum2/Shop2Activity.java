/*
 * Shows a two-tab shop in which a ViewPager2 pages between a ShopFragment2 and a ShopFragment,
 * with a TabLayout kept in step by TabLayoutMediator. The back button is refused while
 * ShopFragment2's shared progress view is visible.
 */
package com.telvero.colosseum2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.base.GameActivity;

import com.google.android.material.tabs.TabLayoutMediator;

import app.dialog.MenuItemListener;

import app.battle2.PlayerState;

import app.listeners.ShopFragment2;
import app.listeners.ShopFragment;
import app.listeners.BackClickListener2;

import java.util.ArrayList;

public class Shop2Activity extends GameActivity {

    @Override
    public final void onBackPressed() {
        // Back is blocked while a purchase shows progress so the flow cannot be abandoned midway.
        // This assumes ShopFragment2's view already exists.
        if (ShopFragment2.progressView.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, "Purchasing...", Toast.LENGTH_SHORT).show();
            return;
        }
        super.onBackPressed();
    }

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop2);

        // No player state loaded: start over from the splash screen
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener2(this, 2));

        // Both fragments are made once, and the adapter hands back these same instances, so
        // position 0 is ShopFragment2 and position 1 is ShopFragment.
        ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.add(new ShopFragment2());
        fragments.add(new ShopFragment());

        ViewPager2 vp = findViewById(R.id.viewPager2);
        vp.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return fragments.size();
            }

            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }
        });
        // Tab setup is delegated to MenuItemListener. attach must run after the adapter is set,
        // because TabLayoutMediator requires a ViewPager2 adapter.
        TabLayoutMediator tabMediator = new TabLayoutMediator(findViewById(R.id.tabLayout), vp, new MenuItemListener(5, this));
        tabMediator.attach();
    }

}
