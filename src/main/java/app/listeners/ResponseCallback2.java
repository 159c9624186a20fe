package app.listeners;

import android.content.Context;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;
import app.ui.ErrorDialogs;

public final class ResponseCallback2 implements h9.o_2 {
  public final AchievementFragment host;

  public ResponseCallback2(AchievementFragment fragment) {
    this.host = fragment;
  }

  @Override
  public final void onError(Throwable th) {
    ErrorDialogs.show(th, this.host.V(), 0);
  }

  @Override
  public final void f(Object object) {
    qb.d0_2 response = (qb.d0_2) object;
    int code = response.a.x;
    // Any non-200 status shows the code as a toast and leaves the screen, and no gold is granted.
    if (code != 200) {
      Context context = this.host.V();
      MessageHelper.appendAndToast(new StringBuilder(), response.a.x, "", context, 0);
      this.host.T().onBackPressed();
      return;
    }
    androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(this.host.V());
    builder.h(R.string.achievements);
    // The reward text matches the 1,000,000 gold added below.
    builder.a.f = "1,000,000 Gold";
    builder.g(R.string.ok, null);
    builder.j();
    // Gold is credited only on the success path, after the dialog is shown.
    PlayerState.instance.setWisdom(PlayerState.instance.getWisdom() + 1000000L);
  }

  @Override
  public final void c(i9.b_2 d) {
    // Keeps the subscription so it can be disposed together with the others.
    MyApplication.getMessageBuffer().a(d);
  }
}
