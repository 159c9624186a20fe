/*
 * Shows a list filled by BlockListAdapter, with the toolbar's navigation button handled by
 * BackPressClickListener. If no player is loaded, it clears the task and restarts at the splash
 * screen instead.
 */
package com.telvero.colosseum2;

import app.listeners.BackPressClickListener;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BlockListAdapter;

import app.battle2.PlayerState;

import app.base.GameActivity;

public class BlockListActivity extends GameActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_list);
        // Returning here leaves the toolbar and list unset while the app restarts from
        // SplashActivity.
        if (PlayerState.instance == null) {
            finishAffinity();
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackPressClickListener(this));

        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setAdapter(new BlockListAdapter());
    }
}
