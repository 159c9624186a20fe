/*
 * Routes a view click to the back-press handling of one of two screens, chosen by a kind code
 * fixed at construction.
 */
package app.listeners;

import android.view.View;

import app.base.GameActivity;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.WorldBossListActivity;

public final class BackPressClickListener2 implements View.OnClickListener {

	public final int kind;

	public final GameActivity activity;

	@Override
	public final void onClick(View view) {
		// Kind 0 requires an InventoryActivity; any other value requires a WorldBossListActivity,
		// and a mismatched activity throws ClassCastException on the cast.
		switch (this.kind) {
			case 0:
				((InventoryActivity) this.activity).onBackPressed();
				return;
			default:
				((WorldBossListActivity) this.activity).onBackPressed();
				return;
		}
	}

	public BackPressClickListener2(GameActivity gameActivity, int i) {
		this.kind = i;
		this.activity = gameActivity;
	}
}
