package app.listeners;

import android.widget.Toast;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;
import disposables.Disposable;
import errors.ErrorDialogs;
import network.ApiResponse;
import rx.Observer;

/**
 * Handles the reply to the exp boost claim. Any status other than 200 shows the code in a toast
 * and leaves the screen. A 200 shows a confirmation dialog and updates the player state.
 */
public final class ExpBoostCallback implements Observer {
	public final HostFragment host;

	public ExpBoostCallback(HostFragment host) {
		this.host = host;
	}

	@Override
	public void onSubscribe(Disposable disposable) {
		// Registers the subscription in the shared message buffer so it can be disposed together
		// with the others.
		MyApplication.getMessageBuffer().add(disposable);
	}

	@Override
	public void onNext(Object value) {
		ApiResponse response = (ApiResponse) value;
		if (response.raw.code != 200) {
			MessageHelper.appendAndToast(
					new StringBuilder(),
					response.raw.code, "",
					host.V(),
					Toast.LENGTH_SHORT
			);
			// After a failed claim the screen is closed, so nothing else on it reacts to the
			// missing boost.
			host.T().onBackPressed();
		} else {
			androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(host.V());
			builder.h(R.string.achievements);
			builder.a.f = "Exp boost 1000EA";
			builder.g(R.string.ok, null);
			builder.j();

			// The player state changes only after the server answered 200, never on error.
			PlayerState instance = PlayerState.instance;
			instance.setIntellect(instance.getEvasion() + 1000L);
		}
	}

	@Override
	public void onError(Throwable error) {
		ErrorDialogs.show(error, host.V(), 0);
	}
}
