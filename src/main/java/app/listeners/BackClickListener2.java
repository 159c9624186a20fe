/*
 * Routes a back-button click to the onBackPressed of one of four activity types, picked by the
 * kind code given at construction. The activity passed in must be the type that kind implies, or
 * the cast throws ClassCastException.
 */
package app.listeners;

import android.view.View;

import app.base.GameActivity;

import com.telvero.colosseum2.ChatActivity;
import com.telvero.colosseum2.RaidListActivity;
import com.telvero.colosseum2.Shop2Activity;
import com.telvero.colosseum2.TransplantHelpActivity;

/**
 * Back button click listener for several activities.
 */
public final class BackClickListener2 implements View.OnClickListener {
    public final int kind;
    public final GameActivity activity;

    public BackClickListener2(GameActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 is chat, 1 is raid list and 2 is shop; every other value, negative ones included,
        // goes to the help activity.
        switch (kind) {
            case 0: ((ChatActivity) activity).onBackPressed(); break;
            case 1: ((RaidListActivity) activity).onBackPressed(); break;
            case 2: ((Shop2Activity) activity).onBackPressed(); break;
            default: ((TransplantHelpActivity) activity).onBackPressed(); break;
        }
    }
}
