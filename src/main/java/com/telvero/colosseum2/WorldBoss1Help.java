/*
 * Shows the world boss help layout and routes the toolbar's navigation button to
 * BackClickListener3. It extends AppCompatActivity directly and does no PlayerState check.
 */
package com.telvero.colosseum2;

import app.listeners.BackClickListener3;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

public class WorldBoss1Help extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_boss1_help);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener3(this));

    }
}
