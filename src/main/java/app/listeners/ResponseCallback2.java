/*
 * SingleObserver for an achievement reward request. A 200 reply shows a dialog naming 1,000,000
 * Gold and adds that amount to the player. Any other code is toasted through MessageHelper and the
 * screen goes back. Errors open an error dialog, and the subscription is added to the
 * application's message buffer.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;
import errors.ErrorDialogs;

public final class ResponseCallback2 implements SingleObserver {
  public final AchievementFragment host;

  public ResponseCallback2(AchievementFragment fragment) {
    this.host = fragment;
  }

  @Override
  public final void onError(Throwable th) {
    ErrorDialogs.show(th, this.host.requireContext(), 0);
  }

  @Override
  public final void onSuccess(Object object) {
    Response response = (Response) object;
    int code = response.code();
    if (code != 200) {
      Context context = this.host.requireContext();
      MessageHelper.appendAndToast(new StringBuilder(), response.code(), "", context, 0);
      // After a failed claim the host leaves the screen through the back action, and no reward is
      // given.
      this.host.requireActivity().onBackPressed();
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this.host.requireContext());
    builder.setTitle(R.string.achievements);
    builder.setMessage("1,000,000 Gold");
    builder.setPositiveButton(R.string.ok, null);
    builder.show();
    // Reads the balance with getEnergyValue and writes it back through setWisdom plus 1000000, so
    // 250 becomes 1000250.
    PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() + 1000000L);
  }

  @Override
  public final void onSubscribe(Disposable d) {
    MyApplication.getMessageBuffer().add(d);
  }
}
