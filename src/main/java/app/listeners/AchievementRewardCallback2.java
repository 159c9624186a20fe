/*
 * Handles the reply to a reward request as an RxJava single observer tied to an achievement
 * fragment. On subscribe it puts the disposable in the application's message buffer. A non-200
 * reply shows a toast with the code and goes back. A 200 reply shows a reward dialog and credits
 * the player, and an error opens an error dialog.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;
import errors.ErrorDialogs;

public final class AchievementRewardCallback2 implements SingleObserver {
	public final AchievementFragment host;

	public AchievementRewardCallback2(AchievementFragment host) {
		this.host = host;
	}

	@Override
	public void onSuccess(Object value) {
		Response result = (Response) value;
		// Any status other than exactly 200, including other 2xx codes, takes the failure path.
		if (result.code() != 200) {
			Context context = host.requireContext();
			MessageHelper.appendAndToast(new StringBuilder(), result.code(), "", context, 0);
			host.requireActivity().onBackPressed();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(host.requireContext());
			builder.setTitle(R.string.achievements);
			builder.setMessage("500,000 Gold");
			builder.setPositiveButton(R.string.ok, null);
			builder.show();
			// Reads the value from getEnergyValue, adds 500000 and stores the sum through
			// setWisdom; for example, 1,200 becomes 501,200.
			PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() + 500000L);
		}
	}

	@Override
	public void onError(Throwable e) {
		ErrorDialogs.show(e, host.requireContext(), 0);
	}

	@Override
	public void onSubscribe(Disposable disposable) {
		// Registers the subscription in the application-wide buffer returned by getMessageBuffer.
		MyApplication.getMessageBuffer().add(disposable);
	}
}
