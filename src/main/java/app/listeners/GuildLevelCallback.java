/*
 * Receives the result of a guild minimum-level request. A 204 response fills the screen's
 * minLevelText with guild_min_level formatted with minLevel. Any other status shows that status
 * code in a toast, and an error shows its message in a toast.
 */
package app.listeners;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import android.widget.TextView;
import android.widget.Toast;

import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;


public final class GuildLevelCallback implements SingleObserver {
   public final MyGuildActivity activity;
   public final int minLevel;

   @Override
   public final void onSuccess(Object result) {
      Response response = (Response)result;
      if (response.code() != 204) {
         Toast.makeText(this.activity, "" + response.code(), 0).show();
      } else {
         MyGuildActivity guildActivity = this.activity;
         TextView minLevelText = guildActivity.minLevelText;
         Object[] args = new Object[1];
         args[0] = this.minLevel;
         minLevelText.setText(guildActivity.getString(R.string.guild_min_level, args));
      }

   }

   @Override
   public final void onSubscribe(Disposable d) {
      // Hands the subscription's Disposable to the application-wide buffer returned by
      // getMessageBuffer.
      MyApplication.getMessageBuffer().add(d);
   }

   @Override
   public final void onError(Throwable t) {
      Toast.makeText(this.activity, t.getMessage(), 0).show();
   }
  public GuildLevelCallback(MyGuildActivity activity, int minLevel) {
      this.activity = activity;
      this.minLevel = minLevel;
   }
}
