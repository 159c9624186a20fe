/*
 * Runs a timed boss fight that is coordinated over a socket. The player taps a boss button and a
 * potion button that keep jumping to random positions, while a 90-second countdown lets the boss
 * strike back once per second. onCreate rejects an unloaded player or multi-window mode, picks a
 * boss stage from the player's level and installs a socket listener. onConnect sends a join
 * packet; message type 10 starts the fight, type 11 ends it with a top-three score and a reward
 * dialog, and types 12 and 13 close the screen. gameRunning gates both tap handlers, and the
 * shared PlayerState.instance holds the HP that refreshHpBar reads.
 */
package com.telvero.colosseum2;

import io.reactivex.disposables.CompositeDisposable;
import app.base.GameActivity;
import app.base.PacketWriter;
import app.battle.Battle;
import app.battle.SoundManager;
import app.battle2.BossManager;
import app.battle2.PlayerState;
import app.listeners.BossRefreshRunnable;
import app.listeners.DelayedActionRunnable3;
import app.listeners.GemPurchaseDialogListener;
import app.listeners.MultiActionClickListener;
import app.listeners.TimeBossAttackTouchListener;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.telvero.colosseum2.util.MyApplication;
import com.telvero.colosseum2.util.SocketClient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.List;
import java.util.Random;

public class TimeBossActivity extends GameActivity {
    public static final int defaultCode = 0;

    /**
     * The same Battle object rolls damage in both directions: player against boss in boss_click,
     * and boss against player in the countdown.
     */
    public Battle battleCalculator = new Battle(null,null);
    public ProgressBar hpBar;
    public ConstraintLayout bossLayer;

    /**
     * Called after every hit and after every potion. HP below 1 refills HP to max before
     * finishing, so the player leaves the fight with full HP, and return skips the bar update.
     */
    public final void refreshHpBar() {
        if (PlayerState.instance.getHpNow() < 1) {
            PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
            Toast.makeText(TimeBossActivity.this, R.string.you_died, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        hpBar.setMax((int) PlayerState.instance.getHpMax());
        hpBar.setProgress((int) PlayerState.instance.getHpNow());
    }




    /**
     * Timestamps in milliseconds for the 300 ms tap throttles in boss_click and potion_click.
     */
    public long lastBossClickTime;
    public long lastPotionClickTime;

    public void boss_click(View view) {
        if(!gameRunning)
            return;
        // Example: with a tap accepted at 1000 ms, a tap at 1200 ms is dropped since 1300 > 1200,
        // and a tap at 1300 ms is accepted because 1300 > 1300 is false.
        if(lastBossClickTime + 300 > System.currentTimeMillis())
            return;
        lastBossClickTime = System.currentTimeMillis();


        // rollAttack returns the damage amount and a flag; the flag is passed as the second
        // argument of showDamageText, anchored on the boss button.
        Pair<Integer, Boolean> damage = battleCalculator.rollAttack(PlayerState.instance, BossManager.current);
        showDamageText(damage.first + "", damage.second, bossLayer, R.id.btn_boss, null);
        refreshHpBar();



        // The field random picks one of the two attack sounds with equal chance.
        SoundManager.instance.play(random.nextInt(2) == 0
                ?
                SoundManager.SoundEffect.Attack1
                :
                SoundManager.SoundEffect.Attack2);
        // Only positive damage is reported, as an int 1 followed by the damage amount, using the
        // same writer that onConnect uses.
        if(damage.first > 0) {
            PacketWriter packetWriter = this.packetWriter;
            packetWriter.writeInt(1);
            packetWriter.writeInt(damage.first);
            socketClient.sendBytes(packetWriter.toByteArray());
        }
    }


    public void potion_click(View view) {
        if(!gameRunning)
            return;
        if(lastPotionClickTime + 300 > System.currentTimeMillis())
            return;
        lastPotionClickTime = System.currentTimeMillis();



        // Each potion adds 1000 HP and then clamps to max; for example, 9500 of 10000 becomes
        // 10500 and is clamped to 10000.
        PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() + 1000);
        if (PlayerState.instance.getHpNow() > PlayerState.instance.getHpMax()) {
            PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());


        }
        refreshHpBar();




        SoundManager.instance.play(SoundManager.SoundEffect.Potion);
    }



    /**
     * A one-shot timer whose duration and tick interval are equal; the work happens in onFinish
     * after interval ms, and each onFinish starts a fresh timer, forming a chain.
     */
    public static final class PotionButtonJitterTimer extends CountDownTimer {
        public ConstraintLayout layout;
        public ConstraintSet constraints;
        public TimeBossActivity activity;
        public Random random;
        public PotionButtonJitterTimer(ConstraintLayout layout, ConstraintSet constraints, TimeBossActivity activity, Random random, int interval) {
            super(interval, interval);
            this.layout = layout;
            this.constraints = constraints;
            this.activity = activity;
            this.random = random;
        }

        @Override
        public void onTick(long l) { }

        // Moves the potion button to a random position and schedules the next move.
        @Override
        public void onFinish() {
            // The chain stops once GameActivity.instance is no longer a TimeBossActivity;
            // otherwise the next delay is random.nextInt(2500) + 500, which is 500 to 2999 ms.
            if (!(GameActivity.instance instanceof TimeBossActivity))
                return;
            // nextFloat is in [0, 1), so the bias can place the button anywhere from the left or
            // top edge to just short of the right or bottom edge.
            float x = random.nextFloat();
            float y = random.nextFloat();

            constraints.setHorizontalBias(R.id.btn_potion, x);
            constraints.setVerticalBias(R.id.btn_potion, y);
            // The edited ConstraintSet is passed along through this timer to BossRefreshRunnable,
            // which runs on the UI thread.
            activity.runOnUiThread(new BossRefreshRunnable(this));
            new PotionButtonJitterTimer(layout, constraints, activity, random, random.nextInt(2500) + 500).start();
        }
    }

    /**
     * Works like PotionButtonJitterTimer but for btn_boss, posting DelayedActionRunnable3 with
     * code 1; both chains edit the same ConstraintSet.
     */
    public static final class BossButtonJitterTimer extends CountDownTimer {
        public ConstraintLayout layout;
        public ConstraintSet constraints;
        public TimeBossActivity activity;
        public Random random;
        public BossButtonJitterTimer(ConstraintLayout layout, ConstraintSet constraints, TimeBossActivity activity, Random random, int interval) {
            super(interval, interval);
            this.layout = layout;
            this.constraints = constraints;
            this.activity = activity;
            this.random = random;
        }

        @Override
        public void onTick(long l) { }

        // Moves the boss button to a random position and schedules the next move.
        @Override
        public void onFinish() {
            if (!(GameActivity.instance instanceof TimeBossActivity))
                return;
            float x = random.nextFloat();
            float y = random.nextFloat();

            constraints.setHorizontalBias(R.id.btn_boss, x);
            constraints.setVerticalBias(R.id.btn_boss, y);
            activity.runOnUiThread(new DelayedActionRunnable3(this, 1));
            new BossButtonJitterTimer(layout, constraints, activity, random, random.nextInt(2500) + 500).start();
        }
    }

    public SocketClient socketClient;
    public PacketWriter packetWriter;

    /**
     * False until the server sends type 10 and false again after type 11, so taps before or after
     * the fight do nothing.
     */
    public boolean gameRunning;
    public Random random;

    /**
     * The socket client, writer and countdown are built here rather than in onCreate, so they
     * exist when onDestroy runs even if onCreate returned early.
     */
    public TimeBossActivity() {
        CompositeDisposable messageBuffer = MyApplication.messageBuffer;
        socketClient = new SocketClient(
                17846,
                1000
        );
        packetWriter = new PacketWriter();
        random = new Random();
        // The countdown lasts 90000 ms with ticks every 1000 ms; each tick is one boss attack.
        // Only positive damage lowers HP, and refreshHpBar may end the fight.
        bossCountdownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long l) {
               Pair<Integer, Boolean> damage = battleCalculator.rollAttack(BossManager.current, PlayerState.instance);
               showDamageText(damage.first + "", damage.second, bossLayer, R.id.pb_myhp, null);
               if(damage.first > 0) {
                   PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() - damage.first);
               }
               refreshHpBar();
            }

            @Override
            public void onFinish() {

            }
        };
    }


    public CountDownTimer bossCountdownTimer;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_boss);
        // With no loaded player, every activity in the task is closed and the app restarts at
        // SplashActivity.
        if(PlayerState.instance == null){
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }
        // isInMultiWindowMode exists only from API 24, so the check is skipped on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && isInMultiWindowMode()) {

            Toast.makeText(TimeBossActivity.this, "Can not run multi window", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new MultiActionClickListener(4, this));
        hpBar = findViewById(R.id.pb_myhp);
        bossLayer = findViewById(R.id.cl);

        // A single clone of the layout's constraints is shared by both jitter timers, so moving
        // one button keeps the other button's last bias.
        ConstraintSet newConstraintSet = new ConstraintSet();
        newConstraintSet.clone(bossLayer);
        // This local Random feeds both timers and the touch listener, while the field random
        // chooses attack sounds.
        Random random = new Random();

        BossButtonJitterTimer bossButtonJitterTimer = new BossButtonJitterTimer(bossLayer, newConstraintSet, TimeBossActivity.this, random, random.nextInt( 2500) + 500);
        bossButtonJitterTimer.start();
        PotionButtonJitterTimer potionButtonJitterTimer = new PotionButtonJitterTimer(bossLayer, newConstraintSet, TimeBossActivity.this, random, random.nextInt( 2500) + 500);
        potionButtonJitterTimer.start();

        // Stage by level: 150–199 gives 1, 200–249 gives 2, 250–299 gives 3, and 300–309 gives 4.
        // For example, level 260 gives stage 3, and any other level leaves the stage unchanged.
        if(PlayerState.instance.getLevel() >= 150 && PlayerState.instance.getLevel() < 200){
            BossManager.setStage(1);
        }else if(PlayerState.instance.getLevel() >= 200 && PlayerState.instance.getLevel() < 250){
            BossManager.setStage(2);
        }else if(PlayerState.instance.getLevel() >= 250 && PlayerState.instance.getLevel() < 300){
            BossManager.setStage(3);
        }else if(PlayerState.instance.getLevel() >= 300 && PlayerState.instance.getLevel() < 310){
            BossManager.setStage(4);
        }

        // BossManager.current is prepared here and set to null in onDestroy, so each visit starts
        // from init.
        BossManager.current.init(true);

        bossLayer.setOnTouchListener(new TimeBossAttackTouchListener(this, random));

        refreshHpBar();



        socketClient.setListener(new SocketClient.SocketListener(){

            @Override
            public void onMessage(List<Object> params) {
                try{
                    // Element 0 is the message type. A bad cast or a missing index throws and is
                    // caught below, so that message is dropped.
                    int type = (int)params.get(0);
                    if(type == 10){
                        gameRunning = true;
                        bossCountdownTimer.start();
                        Toast.makeText(TimeBossActivity.this, "게임이 시작되었습니다.", Toast.LENGTH_SHORT).show();
                    }else if(type == 11){
                        gameRunning = false;
                        bossCountdownTimer.cancel();
                        String first = params.get(1).toString();
                        int firstHit = (int)params.get(2);
                        String second = params.get(3).toString();
                        int secondHit = (int)params.get(4);
                        String third = params.get(5).toString();
                        int thirdHit = (int)params.get(6);
                        StringBuilder scoreText = new StringBuilder();
                        if(firstHit > 0){
                            scoreText.append(first + " : " + firstHit + "\n");
                        }
                        if(secondHit > 0){
                            scoreText.append(second + " : " + secondHit + "\n");
                        }
                        if(thirdHit > 0){
                            scoreText.append(third + " : " + thirdHit + "\n");
                        }
                        int exp = 0;
                        int energy = 0;
                        // The reward comes from the first rank whose name equals the player's
                        // nickname and whose hits are above zero. Stages 3 and 4 give no energy,
                        // and a player outside the top three gets 0.
                        if(PlayerState.instance.nickname.equals(first) && firstHit > 0){
                            if(BossManager.current.stage == 4){
                                exp = 63000000;
                                energy = 0;
                            }else if(BossManager.current.stage ==  3){
                                exp = 39600000;
                                energy = 0;
                            }else if(BossManager.current.stage ==  2){
                                exp = 22932000;
                                energy = 1350000;
                            }else if(BossManager.current.stage ==  1){
                                exp = 10800000;
                                energy = 900000;
                            }
                        }else if(PlayerState.instance.nickname.equals(second) && secondHit > 0){
                            if(BossManager.current.stage == 4){
                                exp = 31500000;
                                energy = 0;
                            }else if(BossManager.current.stage ==  3){
                                exp = 19800000;
                                energy = 0;
                            }else if(BossManager.current.stage ==  2){
                                exp = 11466000;
                                energy = 675000;
                            }else if(BossManager.current.stage ==  1){
                                exp = 5400000;
                                energy = 450000;
                            }
                        }else if(PlayerState.instance.nickname.equals(third) && thirdHit > 0){
                            if(BossManager.current.stage == 4){
                                exp = 16800000;
                                energy = 0;
                            }else if(BossManager.current.stage ==  3){
                                exp = 10560000;
                                energy = 0;
                            }else if(BossManager.current.stage ==  2){
                                exp = 6115200;
                                energy = 360000;
                            }else if(BossManager.current.stage ==  1){
                                exp = 2880000;
                                energy = 240000;
                            }
                        }
                        // Example: first place at stage 2 with isLoaded true and rate 2 gives exp
                        // 22932000 × 2 × 2 = 91728000 and energy 1350000 × 2 = 2700000, since rate
                        // multiplies exp only.
                        if(PlayerState.instance.isLoaded){
                            exp *= 2;
                            energy *= 2;
                        }
                        if(MyApplication.rate > 1){
                            exp *= MyApplication.rate;
                        }

                        scoreText.append("Exp + " + exp + " Gold + " + energy);

                        // Both calls receive totals (the current value plus the reward), not the
                        // reward alone.
                        PlayerState.instance.gainExp(PlayerState.instance.getExp() + exp);
                        PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() + energy);

                        // Non-cancelable dialog with the reward summary.
                        AlertDialog.Builder builder = new AlertDialog.Builder(TimeBossActivity.this);
                        builder.setTitle("score");
                        builder.setMessage(scoreText.toString());
                        // Here "this" is the anonymous SocketListener, not the activity.
                        builder.setPositiveButton(R.string.ok, new GemPurchaseDialogListener(1, this));
                        builder.setCancelable(false);
                        builder.show();


                    }else if(type == 12){
                        Toast.makeText(TimeBossActivity.this, "이미 시작되었습니다.", Toast.LENGTH_SHORT).show();
                        finish();
                    }else if(type == 13){
                        Toast.makeText(TimeBossActivity.this, "입장 시간이 아닙니다.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onConnect(OutputStream outputStream) {
                try{
                    PacketWriter packetWriter = TimeBossActivity.this.packetWriter;
                    packetWriter.writeInt(0);
                    packetWriter.writeString(PlayerState.instance.nickname);
                    packetWriter.writeInt((int)PlayerState.instance.getLevel());
                    outputStream.write(packetWriter.toByteArray());
                    outputStream.flush();
                }catch (IOException e){

                }
            }

            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onRetryableError(Throwable throwable) {
                // A SocketException shows the disconnect message and any other error shows the
                // not-found message; both close the screen.
                if(throwable instanceof SocketException) {
                    Toast.makeText(TimeBossActivity.this, "Disconnected from server", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(TimeBossActivity.this, "Not found server", Toast.LENGTH_SHORT).show();
                }
                finish();
            }

            @Override
            public void onClosed() {
                Toast.makeText(TimeBossActivity.this, "complete", Toast.LENGTH_SHORT).show();

                finish();
            }
        });
    }

    @Override
    public final void onDestroy() {
        socketClient.startPipeline();
        packetWriter.closeOutput();
        BossManager.current = null;
        bossCountdownTimer.cancel();
        super.onDestroy();
    }
}
