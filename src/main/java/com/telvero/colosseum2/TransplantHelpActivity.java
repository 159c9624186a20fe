/*
 * Shows the transplant help layout. With no PlayerState.instance it clears the task, reopens
 * SplashActivity and skips the toolbar setup; otherwise navigation goes to BackClickListener2 with
 * code 3.
 */
package com.telvero.colosseum2;

import app.base.GameActivity;
import app.battle2.PlayerState;
import app.listeners.BackClickListener2;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

public class TransplantHelpActivity extends GameActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transplant_help);
        if(PlayerState.instance == null){
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener2(this, 3));

    }
}
