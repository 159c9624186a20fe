/*
 * Reads a minimum guild level from a dialog's text field. When the value lies within 50 to 500, it
 * is sent with the player's guild name, and the reply is handled by GuildLevelCallback. Values
 * outside that range only show a toast, and empty input does nothing at all.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.battle2.PlayerState;
import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.util.MyApplication;

import java.util.HashMap;

public final class GuildLevelClickListener implements DialogInterface.OnClickListener {
   public final MyGuildActivity guildActivity;
   public final EditText levelInput;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      MyGuildActivity activity = this.guildActivity;
      EditText input = this.levelInput;
      activity.getClass();
      String text = input.getText().toString();
      // Empty input is ignored. Non-numeric or overflowing text is treated as out of range.
      if (!TextUtils.isEmpty(text)) {
         int level;
         try {
            level = Integer.parseInt(text);
         } catch (NumberFormatException e) {
            level = -1;
         }
         // Both bounds are inclusive, so 50 and 500 are sent while 49 and 501 raise the toast. A
         // parse failure becomes -1 and also raises the toast.
         if (level >= 50 && level <= 500) {
            // Both values go into the request map as strings; the level is concatenated with "",
            // so 120 is sent as "120".
            HashMap map = new HashMap();
            map.put("guildName", PlayerState.instance.guildName);
            map.put("minLevel", level + "");
            Single observable = MyApplication.getApiService().setGuildMinLevel(map).subscribeOn(Schedulers.io());
            Scheduler scheduler = AndroidSchedulers.mainThread();
            // The request runs on the IO scheduler. The result is observed on the main thread,
            // and GuildLevelCallback gets the level.
            new SingleObserveOn<>(observable, scheduler).subscribe(new GuildLevelCallback(activity, level));
         } else {
            Toast.makeText(activity, "50~500 Level", Toast.LENGTH_SHORT).show();
         }
      }
   }

   public GuildLevelClickListener(MyGuildActivity guildActivity, EditText levelInput) {
      this.guildActivity = guildActivity;
      this.levelInput = levelInput;
   }
}
