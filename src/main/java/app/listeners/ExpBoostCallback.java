/*
 * Receives the claimAchievement reply started by ButtonClickListener type 0. A 200 status shows an
 * achievements dialog and updates PlayerState. Any other status toasts the code through
 * MessageHelper and backs out of the fragment's activity, and a failed request goes to
 * ErrorDialogs.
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

public final class ExpBoostCallback implements SingleObserver {
	public final AchievementFragment host;

	public ExpBoostCallback(AchievementFragment host) {
		this.host = host;
	}

	@Override
	public void onSubscribe(Disposable disposable) {
		// Registers the subscription in the application's shared message buffer.
		MyApplication.getMessageBuffer().add(disposable);
	}

	@Override
	public void onSuccess(Object value) {
		Response response = (Response) value;
		// Only exactly 200 counts as success, so 201 or 204 still take this branch.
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

			PlayerState instance = PlayerState.instance;
			instance.setIntellect(instance.getEvasion() + 1000L);
		}
	}

	@Override
	public void onError(Throwable error) {
		ErrorDialogs.show(error, host.requireContext(), 0);
	}
}
