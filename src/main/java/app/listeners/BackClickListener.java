/*
 * Click listener that sends every click on its view to the medal shop activity's back handling.
 */
package app.listeners;

import android.view.View;

import com.telvero.colosseum2.MedalShopActivity;

public final class BackClickListener implements View.OnClickListener {

	public final MedalShopActivity activity;

	public BackClickListener(MedalShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onBackPressed();
	}
}
