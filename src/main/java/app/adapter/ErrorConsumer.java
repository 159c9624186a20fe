/*
 * Error callback for an RxJava pipeline. It hides the activity's progress indicator, then shows an
 * error dialog for the received throwable using the parent view's context.
 */
package app.adapter;

import io.reactivex.functions.Consumer;
import android.view.ViewGroup;

import app.base.GameActivity;
import errors.ErrorDialogs;

public final class ErrorConsumer implements Consumer {
  public final GameActivity activity;
  public final ViewGroup    parent;

  public ErrorConsumer(GameActivity activity, ViewGroup parent) {
    this.activity = activity;
    this.parent   = parent;
  }

  @Override
  public void accept(Object o) {
    Throwable throwable = (Throwable) o;
    activity.setProgressVisible(false);
    ErrorDialogs.show(throwable, parent.getContext(), 0);
  }
}
