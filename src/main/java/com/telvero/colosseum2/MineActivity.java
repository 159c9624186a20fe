/*
 * Runs a 31-second mining round. The player taps a mine button that keeps jumping around the
 * screen, and each tap adds its rolled damage to the score. Every second the monster rolls an
 * attack on the player, and a potion button restores HP. gameTimer is built in the constructor,
 * started in onCreate and set to null when it finishes or in onDestroy. Click handlers and both
 * pulse timers treat a null gameTimer as the end of the round. A finished round with score of at
 * least 10000 is posted to the rank API.
 */
package com.telvero.colosseum2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.SingleObserver;
import app.listeners.ClickActionListener;
import app.listeners.DefaultBossModel;
import app.listeners.MineTouchListener;
import app.listeners.MultiTaskRunnable;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.GameActivity;
import app.battle.Battle;
import app.battle2.PlayerState;

import com.telvero.colosseum2.util.MyApplication;





import java.util.HashMap;
import java.util.Random;


import org.joda.time.DateTime;



public class MineActivity extends GameActivity {
    /**
     * Mode value handed to ClickActionListener for the toolbar's navigation button.
     */
    public static final int DEFAULT_MODE = 0;

    public Toolbar toolbar;
    public Button mineButton;
    public ProgressBar hpBar;
    public ConstraintLayout rootLayout;

    /**
     * Only rollAttack is used, in both directions: monster on player each timer tick, and player
     * on monster each mine click.
     */
    public Battle battle = new Battle(null,null);

    /**
     * Sum of the positive damage the player dealt this round; shown in the toolbar title and
     * compared with 10000 when the round ends.
     */
    public int score;

    public DefaultBossModel monster;

    /**
     * Shared by mine_click and potion_click, so the two buttons together accept at most one click
     * per 200 ms.
     */
    public long lastClickTime;
    /** Time of the monster's last touch attack; MineTouchListener allows one per 200 ms. */
    public long lastAttackTime;

    /**
     * Non-null from construction until the round ends or the screen is destroyed; that null check
     * is the "round over" signal for clicks and pulse timers.
     */
    public CountDownTimer gameTimer;

    public MineActivity() {

        new Random();

        this.monster = new DefaultBossModel();

        // A 31 s countdown ticking every second; the tick shows whole seconds left on the mine
        // button, e.g. 15400 ms left shows "15".
        this.gameTimer = new CountDownTimer(31*1000, 1 * 1000) {
            public void onTick(long millisUntilFinished) {

                // The monster attacks the player; the Boolean in the result is passed through to
                // showDamageText unchanged, anchored over the HP bar.
                Pair<Integer,Boolean> result = battle.rollAttack(monster, PlayerState.instance);
                showDamageText(result.first+"",result.second,rootLayout, R.id.pb_myhp,null);
                // Only positive damage lowers HP; refreshHud then handles HP dropping below 1.
                if(result.first>0)PlayerState.instance.setHpNow(PlayerState.instance.getHpNow()-result.first);
                refreshHud();

                mineButton.setText(""+millisUntilFinished /1000);

            }

            public void onFinish() {

                // Cleared before the score check so clicks and pulse timers stop even when the
                // method returns early on a low score.
                gameTimer = null;

                // Scores below 10000 are not uploaded; only a toast is shown.
                if(score<10000){
                    Toast.makeText(MineActivity.this, "점수가 너무 낮아 랭킹 진입 실패하셨습니다.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Request body with nickname and score, both as strings.
                HashMap<String,String> map = new HashMap<String,String>();

                map.put("nickname",PlayerState.instance.nickname);
                map.put("score",""+score);

                // The request runs on the io scheduler and its result is observed on the main
                // thread, where the toasts can be shown.
                new SingleObserveOn<>(MyApplication.getApiService().saveMineRank(map)
                        .subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Response<Object>>(){

                            @Override
                            public void onSuccess(final Response<Object> response) {

                                Toast m;
                                // Only 204 counts as saved; any other status code is shown as a
                                // raw number.
                                if(response.code() == 204){
                                    m = Toast.makeText(MineActivity.this, "SAVED RANK", Toast.LENGTH_SHORT);
                                }
                                else m = Toast.makeText(MineActivity.this, response.code()+"", Toast.LENGTH_SHORT);

                                m.show();

                            }

                            @Override
                            public void onSubscribe(final Disposable d) {
                                // The subscription's Disposable is handed to the application's
                                // message buffer.
                                MyApplication.getMessageBuffer().add(d);
                            }

                            @Override
                            public void onError(final Throwable error) {
                                Toast.makeText(MineActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        });

            }
        };

    }

    /** A result held until the main thread hands it to its callback (MultiTaskRunnable3 mode 1). */
    public static final class PendingResult {
        public final app.util.Callback callback;
        public final Object result;

        public PendingResult(app.util.Callback callback, Object result) {
            this.callback = callback;
            this.result = result;
        }
    }

    /**
     * One-shot timer that moves the mine button. When it finishes, it writes random biases into
     * the shared ConstraintSet, posts work to the UI thread and starts a new copy of itself. The
     * chain stops once another GameActivity is active or the round has ended.
     */
    public final class MineButtonPulseTimer extends CountDownTimer{

        public ConstraintLayout rootLayout;
        public androidx.constraintlayout.widget.ConstraintSet constraints;
        public MineActivity activity;
        public Random random;

        public MineButtonPulseTimer(ConstraintLayout rootLayout,androidx.constraintlayout.widget.ConstraintSet constraints,
                                    MineActivity activity, Random random,int time){
            // Interval equals duration, so onTick has nothing to do and only onFinish matters.
            super(time,time);
            this.rootLayout = rootLayout;
            this.constraints = constraints;
            this.activity = activity;
            this.random = random;
        }

        @Override
        public final void onTick(long millisUntilFinished) {

        }

        @Override
        public final void onFinish() {

            // Ends the chain when the active screen is no longer a MineActivity.
            if(!(GameActivity.instance instanceof MineActivity))return;

            if(activity.gameTimer==null)return;

            // nextFloat gives 0 to just under 1, which spans the full range of constraint bias.
            float bias = random.nextFloat();

            int id = R.id.btn_mine;

            constraints.setHorizontalBias(id,bias);
            constraints.setVerticalBias(id,random.nextFloat());

            // Passes this timer, whose fields carry the updated constraints and root layout, to
            // MultiTaskRunnable mode 4 on the UI thread.
            activity.runOnUiThread(new MultiTaskRunnable(4,this));

            // Next delay is 500 + nextInt(2500), so 500 to 2999 ms; e.g. nextInt returning 1200
            // gives 1700 ms.
            new MineButtonPulseTimer(rootLayout,constraints,activity,random,500+random.nextInt(2500)).start();

        }

    }
    /**
     * Same chain as MineButtonPulseTimer but for btn_potion with MultiTaskRunnable mode 3. It
     * writes into the same ConstraintSet and draws from the same Random.
     */
    public final class PotionButtonPulseTimer extends CountDownTimer{

        public ConstraintLayout rootLayout;
        public androidx.constraintlayout.widget.ConstraintSet constraints;
        public MineActivity activity;
        public Random random;

        public PotionButtonPulseTimer(ConstraintLayout rootLayout,androidx.constraintlayout.widget.ConstraintSet constraints,
                                      MineActivity activity,Random random,int time){
            super(time,time);
            this.rootLayout = rootLayout;
            this.constraints = constraints;
            this.activity = activity;
            this.random = random;
        }

        @Override
        public final void onTick(long millisUntilFinished) {

        }

        @Override
        public final void onFinish() {

            if(!(GameActivity.instance instanceof MineActivity))return;

            if(activity.gameTimer==null)return;

            float bias = random.nextFloat();

            int id = R.id.btn_potion;

            constraints.setHorizontalBias(id,bias);
            constraints.setVerticalBias(id,random.nextFloat());

            activity.runOnUiThread(new MultiTaskRunnable(3,this));

            new PotionButtonPulseTimer(rootLayout,constraints,activity,random,500+random.nextInt(2500)).start();

        }

    }

    @Override
    public final void onDestroy() {

        // Cancelling stops monster attacks after the screen is gone, and the null ends both pulse
        // chains at their next finish.
        if(gameTimer!=null){
            gameTimer.cancel();
            gameTimer=null;
        }

        super.onDestroy();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine);

        // Without player state, the app restarts from the splash screen and returns before any
        // view is found or timer is started.
        if(PlayerState.instance==null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        // isInMultiWindowMode exists only from API 24 (N), so older devices skip this refusal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            Toast.makeText(this,"Can not run multi window", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ClickActionListener(DEFAULT_MODE,this));

        mineButton = findViewById(R.id.btn_mine);

        hpBar = findViewById(R.id.pb_myhp);

        rootLayout = findViewById(R.id.cl);

        androidx.constraintlayout.widget.ConstraintSet constraints = new androidx.constraintlayout.widget.ConstraintSet();
        // The copy takes the layout's current constraints, and both pulse timers then change this
        // one copy.
        constraints.clone(rootLayout);

        // One time-seeded Random shared by both pulse timers, each starting after 500 to 2999 ms.
        Random random = new Random(new DateTime().getMillis());
        (new MineButtonPulseTimer(rootLayout,constraints,this,random,500+random.nextInt(2500))).start();
        (new PotionButtonPulseTimer(rootLayout,constraints,this,random,500+random.nextInt(2500))).start();

        rootLayout.setOnTouchListener(new MineTouchListener(this));

        // Started after the views are found, because onTick uses rootLayout, mineButton and hpBar.
        gameTimer.start();

        refreshHud();

    }

    public final void refreshHud() {

        // Death check comes first: HP below 1 is restored to max, a toast is shown and the screen
        // is left without drawing the HUD.
        if(PlayerState.instance.getHpNow()<1){
            PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
            Toast.makeText(this,R.string.you_died,Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }

        toolbar.setTitle(getString(R.string.mine)+" : "+score);
        // Max is set before progress so the new progress is not clamped to an old maximum.
        hpBar.setMax((int)PlayerState.instance.getHpMax());
        hpBar.setProgress((int)PlayerState.instance.getHpNow());

    }

    public void mine_click(View v){

        if(gameTimer==null)return;

        // Throttle: after a click at 1000 ms, a click at 1150 ms is ignored because 1200 > 1150.
        if(lastClickTime+200> System.currentTimeMillis())return;
        lastClickTime = System.currentTimeMillis();

        Pair<Integer,Boolean> result = battle.rollAttack(PlayerState.instance,monster);
        showDamageText(result.first+"",result.second,rootLayout,R.id.btn_mine,null);
        // Only positive damage raises the score.
        if(result.first>0) score += result.first;
        refreshHud();

    }

    public void potion_click(View v){

        if(gameTimer==null)return;

        if(lastClickTime+200> System.currentTimeMillis())return;
        lastClickTime = System.currentTimeMillis();

        // Adds 1000 HP, capped at max; e.g. 4500 of 5000 becomes 5500, then 5000.
        PlayerState.instance.setHpNow(PlayerState.instance.getHpNow()+1000);
        if(PlayerState.instance.getHpNow()>PlayerState.instance.getHpMax()){
            PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
        }
        Log.d("1",""+PlayerState.instance.getHpNow());
        refreshHud();

    }


}
