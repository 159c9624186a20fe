/*
 * Shows the statue-war user list. Each row has guild name, nickname, HP bar and damage label, the
 * player's own guild is highlighted in blue, and taps go to an ActionClickListener built with code
 * 1. Construction also subscribes to an observable created from UserListSource on the main thread.
 * Its value consumer is an ErrorHandler built with 6 and this adapter, and its error consumer a
 * ResponseParser built with 2. That observer is registered with the application's message buffer.
 */
package app.adapter;

import io.reactivex.internal.functions.Functions;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.ObservableEmitter;
import app.base.GameActivity;
import app.battle2.PlayerState;
import app.common.ResponseParser;
import app.listeners.ActionClickListener;
import app.adapters.ErrorHandler;
import app.tasks.UserListSource;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import battle.DeleteErrorAction;
import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.StatueWarActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class StatueWarAdapter extends RecyclerView.Adapter {
    public boolean isLoading;
    public final Object lock = new Object();
    /**
     * The constructor stores the caller's list reference, so rows reflect changes made through
     * that list once the adapter is notified.
     */
    public List<TowerWarUserModel> models;

    public StatueWarActivity activity;
    public String searchKey;
    /** Set by UserListSource; each value emitted refreshes the list. */
    public ObservableEmitter emitter;

    public Random random = new Random();
    /**
     * A Handler made with no arguments binds to the calling thread's Looper, so the adapter has to
     * be constructed on a thread that has one.
     */
    public Handler handler = new Handler();

    @Override
    public final int getItemCount() {
        return this.models.size();
    }

    /**
     * Holds each row's views, looked up once at inflation.
     */
    public static final class StatueItemHolder extends RecyclerView.ViewHolder {
        public final TextView guildNameView;
        public final TextView nicknameView;
        public final int defaultTextColor;
        public final LinearLayout itemLayout;
        public final ProgressBar hpBar;
        public final TextView damageView;

        public StatueItemHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll);
            guildNameView = itemView.findViewById(R.id.tv_guildName);
            nicknameView = itemView.findViewById(R.id.tv_name);
            hpBar = itemView.findViewById(R.id.pb_hp);
            damageView = itemView.findViewById(R.id.tv_damage);
            // The colour is captured before any bind changes it; non-highlighted text is reset to
            // it.
            defaultTextColor = damageView.getCurrentTextColor();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        StatueItemHolder itemHolder = (StatueItemHolder) holder;
        TowerWarUserModel towerWarUserModel = this.models.get(i);
        // A null or empty player guild becomes the empty string, so the comparison gets a non-null
        // argument.
        String guildName = TextUtils.isEmpty(PlayerState.instance.guildName) ? "" : PlayerState.instance.guildName;
        if (towerWarUserModel.getGuildName().equals(guildName)) {
            itemHolder.guildNameView.setTextColor(Color.BLUE);
            itemHolder.nicknameView.setTextColor(Color.BLUE);
            // Drawables come from the static current activity rather than the row's context, so
            // GameActivity.instance must be set while rows are bound.
            itemHolder.itemLayout.setBackground(GameActivity.instance.getDrawable(R.drawable.border_blue));
        } else {
            // Resetting colours and background is needed because recycled holders keep whatever
            // the previous bind set.
            itemHolder.guildNameView.setTextColor(itemHolder.defaultTextColor);
            itemHolder.nicknameView.setTextColor(itemHolder.defaultTextColor);
            itemHolder.itemLayout.setBackground(GameActivity.instance.getDrawable(R.drawable.border));
        }
        itemHolder.guildNameView.setText(towerWarUserModel.getGuildName());
        itemHolder.nicknameView.setText(towerWarUserModel.getNickname());
        // HP below 1 hides the bar. Otherwise max is set before progress, e.g. 300 of 1200 fills a
        // quarter.
        if (towerWarUserModel.getHpNow() < 1) {
            itemHolder.hpBar.setVisibility(View.GONE);
        } else {
            itemHolder.hpBar.setVisibility(View.VISIBLE);
            itemHolder.hpBar.setMax(towerWarUserModel.getHpMax());
            itemHolder.hpBar.setProgress(towerWarUserModel.getHpNow());
        }
        // Zero damage hides the label, and -1 is shown as "miss".
        if (towerWarUserModel.getDamage() == 0) {
            itemHolder.damageView.setVisibility(View.GONE);
        } else {
            itemHolder.damageView.setVisibility(View.VISIBLE);

            itemHolder.damageView.setText(towerWarUserModel.getDamage() == -1 ? "miss" : towerWarUserModel.getDamage() + "");
            // Red marks only a critical hit with positive damage; every other case gets the saved
            // default colour.
            if (towerWarUserModel.isCri() && towerWarUserModel.getDamage() > 0)
                itemHolder.damageView.setTextColor(Color.RED);
            else
                itemHolder.damageView.setTextColor(itemHolder.defaultTextColor);
        }
    }

    /**
     * Models and activity are assigned before subscribing, since both the source and the value
     * consumer are given this adapter.
     */
    public StatueWarAdapter(ArrayList<TowerWarUserModel> models, StatueWarActivity activity) {
        this.models = models;
        this.activity = activity;
        // The subscription is handed to the application's disposable container
        Observable observable = new ObservableCreate<>(new UserListSource(this)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
        // LambdaObserver takes value, error, completion and subscription callbacks in that order,
        // and the last two do nothing here.
        LambdaObserver observer = new LambdaObserver<>(new ErrorHandler(6, this), new ResponseParser(2), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        observable.subscribe(observer);
        MyApplication.getMessageBuffer().add(observer);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statue_war_user, parent, false);

        StatueItemHolder statueItemHolder = new StatueItemHolder(v);

        // Unlike BanListAdapter, the listener goes on the whole row view rather than its inner
        // layout, and it receives this adapter and the holder.
        v.setOnClickListener(new ActionClickListener(1, this, statueItemHolder));

        return statueItemHolder;
    }

    /**
     * Field initialisers run before the constructor body, so this exists before the subscription
     * above is made.
     */
    public DeleteErrorAction refreshTask = new DeleteErrorAction(5, this);

    public ObservableEmitter subscription;
}
