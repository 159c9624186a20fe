/*
 * Error callback for an RxJava request: it hides the activity's progress indicator, then shows an
 * error dialog for the received Throwable in the parent view's context.
 */
package app.adapter;

import io.reactivex.functions.Consumer;
import app.base.GameActivity;
import errors.ErrorDialogs;

import android.view.ViewGroup;

public final class ErrorResponseHandler implements Consumer {
   public final GameActivity activity;
   public final ViewGroup parent;

   public ErrorResponseHandler(GameActivity activity, ViewGroup parent) {
      this.activity = activity;
      this.parent = parent;
   }

   @Override
   public final void accept(Object error) {
      GameActivity activity = this.activity;
      ViewGroup parent = this.parent;
      // The stream delivers its error as an Object; anything other than a Throwable would fail
      // this cast.
      Throwable throwable = (Throwable)error;
      activity.setProgressVisible(false);
      ErrorDialogs.show(throwable, parent.getContext(), 0);
   }
}
