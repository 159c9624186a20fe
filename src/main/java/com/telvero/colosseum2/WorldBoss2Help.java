/*
 * Displays the world boss help layout; the toolbar's navigation button gets a
 * HelpCloseClickListener built with this activity, and nothing else runs.
 */
package com.telvero.colosseum2;

import app.listeners.HelpCloseClickListener;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.base.GameActivity;

public class WorldBoss2Help extends GameActivity
{
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_world_boss2_help);
        ((Toolbar)this.findViewById(R.id.toolbar)).setNavigationOnClickListener(new HelpCloseClickListener(this));
    }
}
