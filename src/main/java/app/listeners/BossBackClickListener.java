/*
 * Click handler that makes a BossActivity react as to the Back button, by calling onBackPressed on
 * the activity given at construction.
 */
package app.listeners;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.telvero.colosseum2.BossActivity;

public final class BossBackClickListener implements View.OnClickListener {
    public final BossActivity activity;

    public BossBackClickListener(BossActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ComponentActivity activity = this.activity;
        int flag = BossActivity.defaultFlag;
        activity.onBackPressed();
    }
}
