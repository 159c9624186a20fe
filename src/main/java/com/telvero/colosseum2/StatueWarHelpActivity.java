/*
 * Shows the statue war help layout. If PlayerState.instance is null, it clears the task, reopens
 * SplashActivity and skips the toolbar setup; otherwise the toolbar's navigation button is routed
 * to MultiActionClickListener3 with code 4.
 */
package com.telvero.colosseum2;

import app.battle2.PlayerState;
import app.base.GameActivity;
import app.listeners.MultiActionClickListener3;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

public class StatueWarHelpActivity extends GameActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statue_war_help);
        if(PlayerState.instance == null){
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new MultiActionClickListener3(4, this));

    }
}
