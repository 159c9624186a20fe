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
 * Same handling as ExpBoostCallback. Status 200 updates the player state, and any other code shows
 * a toast and leaves the screen.
 */
public final class BoostRetryCallback implements Observer {

	public final HostFragment host;

	public BoostRetryCallback(HostFragment host) {
		this.host = host;
	}

	@Override
	public void onSubscribe(Disposable disposable) {
		MyApplication.getMessageBuffer().add(disposable);
	}

	@Override
	public void onNext(Object value) {
		ApiResponse response = (ApiResponse) value;
		// Any status other than 200 shows the code and goes back, and the player state stays
		// unchanged.
		if (response.raw.code != 200) {
			MessageHelper.appendAndToast(
					new StringBuilder(),
					response.raw.code, "",
					host.V(),
					Toast.LENGTH_SHORT
			);
			host.T().onBackPressed();
		} else {
			androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(host.V());
			builder.h(R.string.achievements);
			builder.a.f = "Exp boost 1000EA";
			builder.g(R.string.ok, null);
			builder.j();

			// The state changes only after a 200 reply.
			PlayerState.instance.setIntellect(PlayerState.instance.getEvasion() + 1000L);
		}
	}

	@Override
	public void onError(Throwable error) {
		ErrorDialogs.show(error, host.V(), 0);
	}
}
