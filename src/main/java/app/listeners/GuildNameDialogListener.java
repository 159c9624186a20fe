/*
 * Confirms a guild creation dialog. It blocks repeated taps with a click lock taken under the
 * activity's request lock, validates the typed name, and sends it with the player's nickname to
 * the createGuild API. The reply is handled on the main thread, by EventMetadataLoader on success
 * or BattleConnection kind 2 on error. The observer is kept in the shared message buffer.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.base.GameUtils;
import app.battle2.PlayerState;
import app.dialog.EventMetadataLoader;
import app.push.BattleConnection;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import java.util.HashMap;

public final class GuildNameDialogListener implements DialogInterface.OnClickListener {
   public final MainActivity activity;
   public final EditText input;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
         MainActivity activity = this.activity;
         EditText input = this.input;
         // The check and the set happen inside one synchronized block, so two taps cannot both
         // find the lock free. The validation returns below leave the flag set;
         // DelayedActionRunnable2 kind 1 is one place that clears it.
         synchronized (activity.requestLock) {
            if (activity.clickLocked) {
               Toast.makeText(activity, "please wait" , Toast.LENGTH_SHORT).show();
               return;

            } else {
               activity.clickLocked = true;
            }
         }

         String nickname = input.getText().toString();
         // Names are checked after trimming and need at least 2 characters, so " a " trims to "a"
         // and is rejected.
         if (nickname.trim().length() < 2) {
            Toast.makeText(activity, activity.getString(R.string.type_valid_nickname), Toast.LENGTH_SHORT).show();
            return;
         }
         if (!GameUtils.isValidName(nickname.trim())) {
            Toast.makeText(activity, activity.getString(R.string.you_cant_use_nickname), Toast.LENGTH_SHORT).show();
            return;
         }
         HashMap<String, String> map = new HashMap<>();
         map.put("guildName", nickname.trim());
         map.put("nickname", PlayerState.instance.nickname);
         // The request runs on the io scheduler and its result is observed on the Android main
         // thread.
         Single source = new SingleObserveOn<>(MyApplication.getApiService().createGuild(map).subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread());
         ConsumerSingleObserver call = new ConsumerSingleObserver<>(
                 new EventMetadataLoader(activity, nickname),
                 new BattleConnection(2, activity) );
         source.subscribe(call);
         // The observer is a Disposable and is stored in the same buffer the other callbacks use
         // for their subscriptions.
         MyApplication.getMessageBuffer().add(call);
   }



   public GuildNameDialogListener(MainActivity activity, EditText input) {
      this.activity = activity;
      this.input = input;
   }
}
