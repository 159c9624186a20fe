/*
 * Handles the HTTP response of a reward request for an AchievementFragment, following the same
 * steps as ExpBoostCallback. A 200 reply shows an achievements dialog and then changes
 * PlayerState. Any other status toasts the code and leaves the screen, and a failed request goes
 * to ErrorDialogs.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import androidx.appcompat.app.AlertDialog;
import android.widget.Toast;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;
import errors.ErrorDialogs;

public final class BoostRetryCallback implements SingleObserver {

	public final AchievementFragment host;

	public BoostRetryCallback(AchievementFragment host) {
		this.host = host;
	}

	@Override
	public void onSubscribe(Disposable disposable) {
		// Adds the subscription to the application's shared message buffer, where
		// GoldPurchaseClickListener also puts its observer.
		MyApplication.getMessageBuffer().add(disposable);
	}

	@Override
	public void onSuccess(Object value) {
		Response response = (Response) value;
		// Any status other than 200 takes this branch and backs out of the screen, including other
		// 2xx codes such as 201 or 204.
		if (response.code() != 200) {
			MessageHelper.appendAndToast(
					new StringBuilder(),
					response.code(), "",
					host.requireContext(),
					Toast.LENGTH_SHORT
			);
			host.requireActivity().onBackPressed();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(host.requireContext());
			builder.setTitle(R.string.achievements);
			builder.setMessage("Exp boost 1000EA");
			builder.setPositiveButton(R.string.ok, null);
			builder.show();

			PlayerState.instance.setIntellect(PlayerState.instance.getEvasion() + 1000L);
		}
	}

	@Override
	public void onError(Throwable error) {
		// A failed request has no response code, so it is shown through ErrorDialogs rather than
		// MessageHelper.
		ErrorDialogs.show(error, host.requireContext(), 0);
	}
}
