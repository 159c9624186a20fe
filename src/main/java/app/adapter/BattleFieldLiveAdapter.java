/*
 * Backs the live battlefield list and holds the shared state that BattleFieldClickListener reads
 * and writes: lastClickTime, clicking, lock and emitter. Rows are bound like those of the plain
 * battlefield adapter, but the guild name is added when present. The constructor builds an
 * Observable from a callback source tied to this adapter, with subscription and delivery on the
 * Android main thread. It subscribes an observer built from a consumer tied to this adapter and
 * the activity, and registers that observer with the application's message buffer.
 */
package app.adapter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.internal.observers.LambdaObserver;
import android.view.LayoutInflater;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.internal.view.SupportMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.base.GameUtils;
import callbacks.CallbackObservable;
import app.dialog.EffectFactoryC;
import app.listeners.ResetFlagRunnable;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.BattleFieldModel;
import com.telvero.colosseum2.util.MyApplication;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class BattleFieldLiveAdapter extends RecyclerView.Adapter {
   public List<BattleFieldModel> battleFields;
   /**
    * Supplies the socket, the packet writer and the runAwayPending flag that row taps use.
    */
   public BattleFieldActivity activity;
   /**
    * Holds the System.currentTimeMillis value of the last accepted send; it starts at 0, so the
    * first tap passes the 300 ms gate.
    */
   public long lastClickTime;
   /**
    * A no-argument Handler binds to the Looper of the constructing thread, so this adapter must be
    * built on a thread that has one, such as the main thread.
    */
   public Handler handler = new Handler();
   public ResetFlagRunnable updater = new ResetFlagRunnable(2, this);
   public final Object lock = new Object();
   /**
    * True while a tap is being handled; any tap that finds it set returns at once.
    */
   public boolean clicking;
   public ObservableEmitter emitter;

   public BattleFieldLiveAdapter(@NotNull ArrayList battleFields, @NotNull BattleFieldActivity activity) {
      this.battleFields = battleFields;
      this.activity = activity;
      CallbackObservable source = new CallbackObservable(8, this);
      // Both subscription and delivery run on the main thread, so the consumer can touch views
      // directly.
      ObservableSource observable = new ObservableCreate<>(source).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
      BattleFieldConsumer onNext = new BattleFieldConsumer(this, activity);
      EffectFactoryC onError = new EffectFactoryC(4);
      Action onComplete = Functions.EMPTY_ACTION;
      // The observer takes onNext, onError and onComplete handlers plus an empty onSubscribe
      // consumer.
      LambdaObserver observer = new LambdaObserver<>(onNext, onError, onComplete, Functions.emptyConsumer());
      observable.subscribe(observer);
      // The observer goes into the application-wide message buffer, the same one
      // CharacterClickListener adds its observer to.
      MyApplication.getMessageBuffer().add(observer);
   }

   @Override
   public int getItemCount() {
      return this.battleFields.size();
   }

   @NotNull
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_battle_field, parent, false);
      final BattleFieldLiveAdapter.BattleFieldLiveHolder holder = new BattleFieldLiveAdapter.BattleFieldLiveHolder(view);
      holder.rowLayout.setOnClickListener(new BattleFieldClickListener(this, holder, parent));
      return holder;
   }

   @Override
   public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int position) {
      BattleFieldLiveAdapter.BattleFieldLiveHolder holder = (BattleFieldLiveAdapter.BattleFieldLiveHolder)viewHolder;
      BattleFieldModel model = this.battleFields.get(position);
      StringBuilder builder;
      TextView nicknameText;
      // TextUtils.isEmpty treats null and "" alike, so either gives the shorter form. Example:
      // nickname A, guild G and level 5 show "A\n(G)\nLevel : 5".
      if(!TextUtils.isEmpty(model.getGuildName())) {
         nicknameText = holder.nicknameText;
         builder = new StringBuilder();
         nicknameText.setText(builder.append(model.getNickname()).append("\n(").append(model.getGuildName()).append(")\nLevel : ").append(model.getLevel()).toString());
      } else {
         nicknameText = holder.nicknameText;
         builder = new StringBuilder();
         nicknameText.setText(builder.append(model.getNickname()).append("\nLevel : ").append(model.getLevel()).toString());
      }

      // The max is set before the progress so that the progress is clamped against this row's
      // maximum.
      holder.hpBar.setMax((int)model.getHpMax());
      holder.hpBar.setProgress((int)model.getHpNow());
      holder.damageText.setText(model.getDmg());
      if(model.isCri()) {
         holder.damageText.setTextColor(SupportMenu.CATEGORY_MASK);
      } else {
         holder.damageText.setTextColor(GameUtils.getPrimaryTextColor());
      }

      // Reset on each bind so a recycled holder never keeps another color.
      holder.nicknameText.setTextColor(GameUtils.getPrimaryTextColor());
   }

    public static final class BattleFieldLiveHolder extends RecyclerView.ViewHolder {
      public final TextView nicknameText;
      public final TextView damageText;
      public final ProgressBar hpBar;
      public final LinearLayout rowLayout;

      public BattleFieldLiveHolder(@NotNull View view) {
         super(view);
         this.nicknameText = (TextView)view.findViewById(R.id.tv_nickname);
         this.damageText = (TextView)view.findViewById(R.id.tv_damage);
         this.hpBar = (ProgressBar)view.findViewById(R.id.pb_enemyhp);
         this.rowLayout = (LinearLayout)view.findViewById(R.id.ll);
      }
   }
}
