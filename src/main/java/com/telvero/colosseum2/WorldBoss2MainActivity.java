/*
 * Runs one world-boss dungeon screen. The dungeon type passed in the launching Intent decides
 * which boss button, title, grid size and set of wandering event buttons appear, and that same
 * number is sent over WorldBoss2ListActivity.socketClient once setup ends. Boss, event, skill and
 * direction handlers check the player's HP and the static boss flags on WorldBoss2LobbyActivity
 * before sending numeric codes through the shared packetWriter; the mini mirrorball is instead
 * damaged locally through battle and bossState. Skill cooldowns live in CountDownTimer fields that
 * are non-null only while cooling. onDestroy clears every listener that onCreate put on
 * WorldBoss2ListActivity, cancels the move and fly timers and closes packetWriter.
 */
package com.telvero.colosseum2;

import app.listeners.NavigationClickListener;
import app.listeners.WorldBoss2ClickListener;
import app.listeners.WorldBoss2ViewClickListener;
import app.listeners.MultiActionHandler;
import app.listeners.MultiActionCallback;
import app.listeners.WorldBossTouchListener;
import app.listeners.TouchCounterListener;
import app.listeners.ResponseHandler;
import app.listeners.PacketSender;
import app.listeners.MessageHelper;
import app.listeners.BackPressClickListener3;
import app.listeners.ResetFlagRunnable3;
import app.listeners.ActionDispatcher2;
import app.listeners.ResponseHandler2;
import app.listeners.ActivityCallbacks;
import app.listeners.MultiActionCallback2;
import app.listeners.MessageDispatcher;
import app.listeners.WorldBossCallback;
import app.listeners.WorldBossDispatcher;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BanListAdapter;

import app.battle.Battle;
import app.battle.SoundManager;

import app.battle2.BossStats;
import app.battle2.PlayerState;

import app.base.GameActivity;
import app.base.PacketWriter;

import app.equipment.SkillBook;

import app.dialog.CallbackDispatcher;
import app.dialog.ChatFilter;
import app.dialog.MenuItemListener2;

import app.adapters.TaskCallback;
import app.adapters.ErrorHandler;

import colosseum.callback.MultiTypeCallback;
import colosseum.callback.ProgressCallback;
import colosseum.callback.ActionCallback;

import com.telvero.colosseum2.model.TowerWarUserModel;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

import app.handlers.ErrorCallback;
import app.push.BattleConnection;
import app.connection.NotifyHandler;

import app.handlers.ClickHandler;
import app.callbacks.SuccessCallback;
import app.handlers.ConfirmHandler;

import app.push.TokenFetcher;

public class WorldBoss2MainActivity extends GameActivity {

    public static final int DEFAULT_DUNGEON=0;

    public ConstraintLayout rootLayout;
    public Button topButton;
    public Button leftButton;
    public Button bottomButton;
    public Button rightButton;
    public TextView resurrectionText;
    public TextView restorationText;
    public TextView encourageText;
    public TextView blizzardText;
    public TextView recallText;
    public ImageButton resurrectionButton;
    public ImageButton restorationButton;
    public ImageButton encourageButton;
    public ImageButton blizzardButton;
    public ImageButton recallButton;

    public ImageButton pocorielButton;
    public ImageButton mirrorballButton;
    public ImageButton miniMirrorballButton;
    public ImageButton mamonButton;
    public ImageButton cerberosButton;
    public ImageButton butterflyButton;
    public ImageButton bloodButton;

    public ProgressBar respawnBar;

    /**
     * A java.util.Timer; the tenth blood hit and onDestroy both cancel it and set the field to
     * null.
     */
    public Timer bloodTimer;
    /**
     * Each skill timer doubles as the cooldown flag: its click handler returns early while the
     * field is set, and the timer's onFinish sets it back to null so the skill can be used again.
     */
    public CountDownTimer resurrectionTimer;
    public CountDownTimer restorationTimer;
    public CountDownTimer encourageTimer;
    public CountDownTimer blizzardTimer;
    public CountDownTimer recallTimer;
    public CountDownTimer waitTimer;
    public CountDownTimer moveTimer;
    /**
     * Kept apart from lastClickTime, so potions run on their own 1000 ms cooldown and do not block
     * attack clicks, or the reverse.
     */
    public long lastPotionTime;
    /**
     * Shared by all seven boss and event click handlers. A click on one button therefore blocks
     * clicks on any of the others for 200 ms: a click accepted at t=1000 drops a second click at
     * t=1150, because 1000+200 > 1150.
     */
    public long lastClickTime;
    /**
     * Counts accepted blood hits; the tenth one removes the blood sphere.
     */
    public int bloodClicks;
    public long lastBackPressTime;
    public ProgressBar mobHpBar;
    public ProgressBar myHpBar;
    public Button slot1Button;
    public Button slot2Button;
    public Button slot3Button;
    public RecyclerView recyclerView;
    public ArrayList<TowerWarUserModel> users = new ArrayList<TowerWarUserModel>();
    /**
     * The adapter is built over the users list itself, so the grid shows whatever that list holds
     * when the adapter is notified.
     */
    public BanListAdapter adapter = new BanListAdapter(users);
    public boolean isLoading;

    /**
     * Read by updateVisibility: -1 hides the three slot buttons, 0 shows the first two and 1 shows
     * all three.
     */
    public int selectedSlot = -1;

    /**
     * Set by a billboard click; while it is true, further billboard clicks are ignored.
     */
    public boolean billboardCooling;

    /**
     * Taken from the "dungeonType" Intent extra. onCreate handles 106 to 111, and a missing extra
     * (-1) finishes the activity.
     */
    public int dungeonType;

    public PacketWriter packetWriter=new PacketWriter();

    /**
     * Held by the four direction handlers, so a move check and the start of a move happen as one
     * step.
     */
    public final Object actionLock=new Object();
    /**
     * Cell index on a 5x5 grid, 0 to 24, with row = position/5 and column = position%5. For
     * example, 13 is row 2, column 3.
     */
    public int position;
    /**
     * True from the start of a move until it is cleared. While it is true, direction clicks and
     * new moves are refused.
     */
    public boolean moving;

    /**
     * Holds HP only for local mini-mirrorball hits; it is passed with PlayerState.instance into
     * battle.
     */
    public BossStats bossState = new BossStats();
    public Battle battle = new Battle(PlayerState.instance, bossState);

    /**
     * Seeded with the current time and used to pick between the two attack sounds.
     */
    public Random random = new Random(System.currentTimeMillis());
    public CountDownTimer cooldownTimer;

    /**
     * These three flags are what updateVisibility reads to show or hide the mini mirrorball,
     * butterfly and blood buttons.
     */
    public boolean miniMirrorballActive;
    public boolean butterflyActive;
    public boolean bloodActive;

    public ImageView blizzardIcon;
    public ImageView encourageIcon;
    public ImageView butterflyIcon;

    /**
     * Each fly timer replaces its own field when it schedules the next hop, so each field always
     * points at the newest link of its chain.
     */
    public MiniMirrorballFlyTimer miniFlyTimer;
    public ButterflyFlyTimer butterflyFlyTimer;
    public BloodFlyTimer bloodFlyTimer;
    public PocorielFlyTimer pocorielFlyTimer;

    /**
     * When set, updateVisibility hides that slot button after selectedSlot has been applied, so
     * these flags win over the slot selection.
     */
    public boolean slot1Hidden;
    public boolean slot2Hidden;
    public boolean slot3Hidden;

    /**
     * Computed when the activity object is built, before onCreate runs, and falls back to 0 if
     * there is no PlayerState yet. onCreate may overwrite it from charmBonus or
     * SkillBook.recallLevel.
     */
    public int recallCharges=PlayerState.instance!=null?PlayerState.instance.charmBonus:0;

    /**
     * When true, the pocoriel fly timer stops moving the button but keeps its chain running.
     */
    public boolean animationPaused;

    public boolean paused;

    /**
     * When true, updateVisibility hides the four boss buttons and onBackPressed skips setting
     * result 9001.
     */
    public boolean finishedByUser;

    /**
     * Brings button visibility into line with the flags on the given activity. It must run on the
     * UI thread because it touches views directly.
     */
    public static void updateVisibility(WorldBoss2MainActivity activity)
    {
        if(activity.miniMirrorballActive)
        {
            activity.miniMirrorballButton.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.miniMirrorballButton.setVisibility(View.GONE);
        }
        if(activity.butterflyActive)
        {
            activity.butterflyButton.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.butterflyButton.setVisibility(View.GONE);
        }
        if(activity.bloodActive)
        {
            activity.bloodButton.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.bloodButton.setVisibility(View.GONE);
        }
        // For selectedSlot 0, slot 3 keeps whatever visibility it already had. Values other than
        // -1, 0 and 1 leave all three slot buttons unchanged here.
        if(activity.selectedSlot==-1)
        {
            activity.slot1Button.setVisibility(View.GONE);
            activity.slot2Button.setVisibility(View.GONE);
            activity.slot3Button.setVisibility(View.GONE);
        }
        else if(activity.selectedSlot==0)
        {
            activity.slot1Button.setVisibility(View.VISIBLE);
            activity.slot2Button.setVisibility(View.VISIBLE);
        }
        else if(activity.selectedSlot==1)
        {
            activity.slot1Button.setVisibility(View.VISIBLE);
            activity.slot2Button.setVisibility(View.VISIBLE);
            activity.slot3Button.setVisibility(View.VISIBLE);
        }
        // Applied after the selectedSlot branch, so a hidden flag overrides a slot that the branch
        // above just made visible.
        if(activity.slot1Hidden)
        {
            activity.slot1Button.setVisibility(View.GONE);
        }
        if(activity.slot2Hidden)
        {
            activity.slot2Button.setVisibility(View.GONE);
        }
        if(activity.slot3Hidden)
        {
            activity.slot3Button.setVisibility(View.GONE);
        }
        if(activity.finishedByUser)
        {
            activity.pocorielButton.setVisibility(View.GONE);
            activity.mirrorballButton.setVisibility(View.GONE);
            activity.mamonButton.setVisibility(View.GONE);
            activity.cerberosButton.setVisibility(View.GONE);
        }
        // The Cerberus image changes by how much of the boss HP bar is left. With a max of 1000,
        // progress 150 (≤200) shows image 3, progress 400 (≤500) shows image 2, and anything above
        // 500 leaves the current image unchanged.
        if(activity.dungeonType==109 || activity.dungeonType==110 || activity.dungeonType==111)
        {
            if(activity.mobHpBar.getProgress()<=activity.mobHpBar.getMax()*0.2)
            {
                activity.cerberosButton.setImageResource(R.drawable.worldboss2_kerberos3);
            }
            else if(activity.mobHpBar.getProgress()<=activity.mobHpBar.getMax()*0.5)
            {
                activity.cerberosButton.setImageResource(R.drawable.worldboss2_kerberos2);
            }
        }
    }


    public final Object unusedLock = new Object();

    /**
     * Attack handler for the pocoriel boss. It plays one of two attack sounds at random and sends
     * code 6.
     */
    public void btn_pocoriel_click(View view)
    {
        // All boss and skill handlers share this early return: a player at 0 HP cannot act.
        if(PlayerState.instance.getHpNow()<1)
        {
            return;
        }
        // Acts only while the lobby reports the boss as ongoing, not defeated and with bossFlagF
        // clear.
        if(!WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossDefeated || WorldBoss2LobbyActivity.bossFlagF)
        {
            return;
        }
        // Ignored while the mini mirrorball is on screen, so that it has to be dealt with first.
        if(miniMirrorballButton.getVisibility()==View.VISIBLE)
        {
            return;
        }
        // The 200 ms throttle is checked after the other guards, so a refused click does not reset
        // lastClickTime.
        if(lastClickTime+200>System.currentTimeMillis())
        {
            return;
        }
        lastClickTime=System.currentTimeMillis();
        SoundManager.instance.play(random.nextInt(2)==0?SoundManager.SoundEffect.Attack1:SoundManager.SoundEffect.Attack2);
        MessageHelper.setProgressAndNotify(packetWriter,6,WorldBoss2ListActivity.socketClient);
    }

    /**
     * Unlike pocoriel and mamon, this handler stays active while the mini mirrorball shows and
     * sends code 7 in that case instead of 6.
     */
    public void btn_mirrorball_click(View view)
    {
        if(PlayerState.instance.getHpNow()<1)
        {
            return;
        }
        if(!WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossDefeated || WorldBoss2LobbyActivity.bossFlagF)
        {
            return;
        }
        if(lastClickTime+200>System.currentTimeMillis())
        {
            return;
        }
        lastClickTime=System.currentTimeMillis();
        SoundManager.instance.play(random.nextInt(2)==0?SoundManager.SoundEffect.Attack1:SoundManager.SoundEffect.Attack2);
        if(miniMirrorballButton.getVisibility()==View.VISIBLE)
        {
            MessageHelper.setProgressAndNotify(packetWriter,7,WorldBoss2ListActivity.socketClient);
        }
        else
        {
            MessageHelper.setProgressAndNotify(packetWriter,6,WorldBoss2ListActivity.socketClient);
        }
    }

    /**
     * Same guards and message as the pocoriel handler: clicks are blocked while the mini
     * mirrorball is visible, and code 6 is sent.
     */
    public void btn_mamon_click(View view)
    {
        if(PlayerState.instance.getHpNow()<1)
        {
            return;
        }
        if(!WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossDefeated || WorldBoss2LobbyActivity.bossFlagF)
        {
            return;
        }
        if(miniMirrorballButton.getVisibility()==View.VISIBLE)
        {
            return;
        }
        if(lastClickTime+200>System.currentTimeMillis())
        {
            return;
        }
        lastClickTime=System.currentTimeMillis();
        SoundManager.instance.play(random.nextInt(2)==0?SoundManager.SoundEffect.Attack1:SoundManager.SoundEffect.Attack2);
        MessageHelper.setProgressAndNotify(packetWriter,6,WorldBoss2ListActivity.socketClient);
    }

    /**
     * Behaves like the mirrorball handler: it sends code 7 while the mini mirrorball is visible
     * and code 6 otherwise.
     */
    public void btn_cerberos_click(View view)
    {
        if(PlayerState.instance.getHpNow()<1)
        {
            return;
        }
        if(!WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossDefeated || WorldBoss2LobbyActivity.bossFlagF)
        {
            return;
        }
        if(lastClickTime+200>System.currentTimeMillis())
        {
            return;
        }
        lastClickTime=System.currentTimeMillis();
        SoundManager.instance.play(random.nextInt(2)==0?SoundManager.SoundEffect.Attack1:SoundManager.SoundEffect.Attack2);
        if(miniMirrorballButton.getVisibility()==View.VISIBLE)
        {
            MessageHelper.setProgressAndNotify(packetWriter,7,WorldBoss2ListActivity.socketClient);
        }
        else
        {
            MessageHelper.setProgressAndNotify(packetWriter,6,WorldBoss2ListActivity.socketClient);
        }
    }

    /**
     * Damages the mini mirrorball locally and sends nothing to the server.
     */
    public void btn_miniMirrorball_click(View view)
    {
        if(PlayerState.instance.getHpNow()<1)
        {
            return;
        }
        if(!WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossDefeated || WorldBoss2LobbyActivity.bossFlagF)
        {
            return;
        }
        if(lastClickTime+200>System.currentTimeMillis())
        {
            return;
        }
        lastClickTime=System.currentTimeMillis();
        // rollAttack returns a pair: first is the damage and second is a flag that is passed on to
        // showDamageText.
        Pair<Integer,Boolean> ret=battle.rollAttack(PlayerState.instance,bossState);
        // Only positive damage lowers HP. For example, with HP 50 a roll of 30 leaves 20, and a
        // roll of 0 changes nothing.
        if(ret.first>0)
            bossState.setHpNow(bossState.getHpNow()-ret.first);
        // Once HP drops below 1, the button is hidden and miniMirrorballActive is cleared, so
        // updateVisibility keeps it hidden.
        if(bossState.getHpNow()<1)
        {
            miniMirrorballButton.setVisibility(View.GONE);
            miniMirrorballActive=false;
        }
        // The damage text is placed at the mini mirrorball's view id in rootLayout.
        showDamageText(ret.first+"",ret.second, rootLayout, R.id.btn_miniMirrorball, null);
    }

    /**
     * Sends code 22 and plays no sound, unlike the boss attack handlers.
     */
    public void btn_butterfly_click(View view)
    {
        if(PlayerState.instance.getHpNow()<1)
        {
            return;
        }
        if(!WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossDefeated || WorldBoss2LobbyActivity.bossFlagF)
        {
            return;
        }
        if(lastClickTime+200>System.currentTimeMillis())
        {
            return;
        }
        lastClickTime=System.currentTimeMillis();
        MessageHelper.setProgressAndNotify(packetWriter,22,WorldBoss2ListActivity.socketClient);
    }

    /**
     * Counts hits locally. Nothing is sent to the server until the tenth hit removes the sphere.
     */
    public void btn_blood_click(View view)
    {
        if(PlayerState.instance.getHpNow()<1)
        {
            return;
        }
        if(!WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossDefeated || WorldBoss2LobbyActivity.bossFlagF)
        {
            return;
        }
        if(lastClickTime+200>System.currentTimeMillis())
        {
            return;
        }
        lastClickTime=System.currentTimeMillis();
        bloodClicks++;
        // The tenth accepted hit (200 ms or more apart) cancels bloodTimer and hides the sphere.
        // This line reads bloodTimer without checking it for null.
        if(bloodClicks>=10)
        {
            bloodTimer.cancel();
            bloodTimer=null;
            bloodButton.setVisibility(View.GONE);
            bloodActive=false;
        }
    }

    /**
     * Moves the mini mirrorball button to a random spot each time it finishes, then starts a new
     * instance of itself, so the button keeps hopping until the current link is cancelled.
     */
    public static final class MiniMirrorballFlyTimer extends CountDownTimer
    {
        public static final int DEFAULT_VALUE=0;

        public ConstraintLayout rootLayout;
        public WorldBoss2MainActivity activity;
        public Random random;
        public ConstraintSet constraints;

        public MiniMirrorballFlyTimer(ConstraintSet constraints, WorldBoss2MainActivity activity, Random random, int millisInFuture) {
            // Passing the full duration as the tick interval makes the timer act as a one-shot
            // delay; onTick stays empty and the work happens in onFinish.
            super(millisInFuture, millisInFuture);
            this.rootLayout=activity.rootLayout;
            this.constraints=constraints;
            this.activity=activity;
            this.random=random;
        }

        @Override
        public final void onTick(long millisUntilFinished) {

        }

        @Override
        public final void onFinish() {
            try {
                // If the foreground activity is none of the three listed, the method returns
                // before creating the next timer, so the chain ends and the button stays where it
                // was.
                if (!(GameActivity.instance instanceof ChatActivity) && !(GameActivity.instance instanceof ChatTransparentActivity) &&!(GameActivity.instance instanceof WorldBoss2MainActivity)) {
                    return;
                }
                // Bias values lie in [0,1), where 0 pins the button to its start constraint and
                // values near 1 push it toward its end constraint on that axis.
                float hBias=random.nextFloat();
                float vBias=random.nextFloat();
                // A fresh copy of the layout, so that applying it moves this button and keeps
                // what the other views show now.
                constraints.clone(rootLayout);
                constraints.setHorizontalBias(R.id.btn_miniMirrorball,hBias);
                constraints.setVerticalBias(R.id.btn_miniMirrorball,vBias);
                // The image reset and applyTo run on the UI thread, because onFinish may run on a
                // thread that cannot touch views.
                activity.runOnUiThread(()->{
                    activity.miniMirrorballButton.setImageResource(R.drawable.mini_mirrorball);
                    constraints.applyTo(rootLayout);
                });
                // The new timer is stored in miniFlyTimer, so cancelling miniFlyTimer in onDestroy
                // stops the current link of the chain.
                activity.miniFlyTimer=new MiniMirrorballFlyTimer(constraints,activity,random,300+random.nextInt(2200));
                activity.miniFlyTimer.start();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Same hop-and-reschedule chain as the mini mirrorball timer, applied to the butterfly button
     * (view id btn_bufferfly). The next hop waits 300 to 2499 ms.
     */
    public static final class ButterflyFlyTimer extends CountDownTimer
    {
        public static final int DEFAULT_VALUE=0;

        public ConstraintLayout rootLayout;
        public WorldBoss2MainActivity activity;
        public Random random;
        public ConstraintSet constraints;

        public ButterflyFlyTimer(ConstraintSet constraints,WorldBoss2MainActivity activity, Random random, int millisInFuture) {
            super(millisInFuture, millisInFuture);
            this.rootLayout=activity.rootLayout;
            this.constraints=constraints;
            this.activity=activity;
            this.random=random;
        }

        @Override
        public final void onTick(long millisUntilFinished) {

        }

        @Override
        public final void onFinish() {
            try {
                if (!(GameActivity.instance instanceof ChatActivity) && !(GameActivity.instance instanceof ChatTransparentActivity)&&!(GameActivity.instance instanceof WorldBoss2MainActivity)) {
                    return;
                }
                float hBias=random.nextFloat();
                float vBias=random.nextFloat();
                // In onCreate this ConstraintSet and the Random are shared by the mini mirrorball,
                // butterfly and blood timers, so each clone reads the layout as the others last
                // left it.
                constraints.clone(rootLayout);
                constraints.setHorizontalBias(R.id.btn_bufferfly,hBias);
                constraints.setVerticalBias(R.id.btn_bufferfly,vBias);
                activity.runOnUiThread(()->{
                    activity.butterflyButton.setImageResource(R.drawable.worldboss2_butterfly);
                    constraints.applyTo(rootLayout);
                });
                // 300+nextInt(2200) gives a delay of 300 to 2499 ms before the next hop.
                activity.butterflyFlyTimer=new ButterflyFlyTimer(constraints,activity,random,300+random.nextInt(2200));
                activity.butterflyFlyTimer.start();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Same chain for the blood sphere button, with the same 300 to 2499 ms spacing between hops.
     */
    public static final class BloodFlyTimer extends CountDownTimer
    {
        public static final int DEFAULT_VALUE=0;

        public ConstraintLayout rootLayout;
        public WorldBoss2MainActivity activity;
        public Random random;
        public ConstraintSet constraints;

        public BloodFlyTimer(ConstraintSet constraints,WorldBoss2MainActivity activity, Random random, int millisInFuture) {
            super(millisInFuture, millisInFuture);
            this.rootLayout=activity.rootLayout;
            this.constraints=constraints;
            this.activity=activity;
            this.random=random;
        }

        @Override
        public final void onTick(long millisUntilFinished) {

        }

        @Override
        public final void onFinish() {
            try {
                if (!(GameActivity.instance instanceof ChatActivity) && !(GameActivity.instance instanceof ChatTransparentActivity)&&!(GameActivity.instance instanceof WorldBoss2MainActivity)) {
                    return;
                }
                float hBias=random.nextFloat();
                float vBias=random.nextFloat();
                constraints.clone(rootLayout);
                constraints.setHorizontalBias(R.id.btn_blood,hBias);
                constraints.setVerticalBias(R.id.btn_blood,vBias);
                activity.runOnUiThread(()->{
                    activity.bloodButton.setImageResource(R.drawable.wbevent_blood_sphere);
                    constraints.applyTo(rootLayout);
                });
                activity.bloodFlyTimer=new BloodFlyTimer(constraints,activity,random,300+random.nextInt(2200));
                activity.bloodFlyTimer.start();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Hop chain for the pocoriel boss in dungeon 106. Its delay of 500 to 2999 ms is longer than
     * the event buttons' delay.
     */
    public static final class PocorielFlyTimer extends CountDownTimer
    {
        public static final int DEFAULT_VALUE=0;

        public ConstraintLayout rootLayout;
        public WorldBoss2MainActivity activity;
        public Random random;
        public ConstraintSet constraints;

        public PocorielFlyTimer(ConstraintSet constraints,WorldBoss2MainActivity activity, Random random, int millisInFuture) {
            super(millisInFuture, millisInFuture);
            this.rootLayout=activity.rootLayout;
            this.constraints=constraints;
            this.activity=activity;
            this.random=random;
        }

        @Override
        public final void onTick(long millisUntilFinished) {

        }

        @Override
        public final void onFinish() {
            try {
                if (!(GameActivity.instance instanceof ChatActivity) && !(GameActivity.instance instanceof ChatTransparentActivity)&&!(GameActivity.instance instanceof WorldBoss2MainActivity)) {
                    return;
                }
                float hBias=random.nextFloat();
                float vBias=random.nextFloat();
                constraints.clone(rootLayout);
                // While animationPaused is true, the biases are left as cloned, so the button
                // stays put. The image is still reset, and the chain still reschedules itself.
                if(!activity.animationPaused)
                {
                    constraints.setHorizontalBias(R.id.btn_pocoriel,hBias);
                    constraints.setVerticalBias(R.id.btn_pocoriel,vBias);
                }
                activity.runOnUiThread(()->{
                    activity.pocorielButton.setImageResource(R.drawable.pocoriel_small);
                    constraints.applyTo(rootLayout);
                });
                activity.pocorielFlyTimer=new PocorielFlyTimer(constraints,activity,random,500+random.nextInt(2500));
                activity.pocorielFlyTimer.start();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Spends 10000 from the player's energy value and sends code 20.
     */
    public void btn_potion_click(View view)
    {
        if(PlayerState.instance.getHpNow()<1)
        {
            return;
        }
        if(!WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossDefeated || WorldBoss2LobbyActivity.bossFlagF)
        {
            return;
        }
        // In the Cerberus dungeons (109 to 111), potions are blocked while the mini mirrorball is
        // active.
        if(dungeonType==109 || dungeonType==110 || dungeonType==111)
        {
            if(miniMirrorballActive)
            {
                return;
            }
        }
        // There is a 1000 ms potion cooldown. For example, a potion at t=5000 blocks any other
        // potion until t=6000.
        if(lastPotionTime+1000>System.currentTimeMillis())
        {
            return;
        }
        // Stores getEnergyValue()-10000 through setWisdom. A value of 25000 leaves 15000, while
        // 9999 shows the not-enough-gold toast and returns before lastPotionTime is set.
        if(PlayerState.instance.getEnergyValue()>=10000)
        {
            PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue()-10000);
        }
        else
        {
            Toast.makeText(this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
            return;
        }
        lastPotionTime=System.currentTimeMillis();
        MessageHelper.setProgressAndNotify(packetWriter,20,WorldBoss2ListActivity.socketClient);
    }

    /**
     * Does not check the player's HP, so the billboard can be used at 0 HP while the boss is
     * ongoing.
     */
    public void btn_billboard_click(View view)
    {
        if(billboardCooling)
        {
            return;
        }
        if(!WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossDefeated || WorldBoss2LobbyActivity.bossFlagF)
        {
            return;
        }
        // The flag is raised before the message is sent. A Handler posts ResetFlagRunnable3 for
        // this activity after 1000 ms.
        billboardCooling=true;
        new Handler().postDelayed(new ResetFlagRunnable3(this,1),1000);
        MessageHelper.setProgressAndNotify(packetWriter, 117,WorldBoss2ListActivity.socketClient);
    }

    /**
     * Skill level comes from titleLevel, or from SkillBook.encourageLevel when titleLevel is 0. If
     * both are 0, nothing happens.
     */
    public void btn_encourage_click(View view)
    {
        if(PlayerState.instance.getHpNow()<1)
        {
            return;
        }
        if(!WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossDefeated || WorldBoss2LobbyActivity.bossFlagF)
        {
            return;
        }
        int level=PlayerState.instance.titleLevel;
        if(level==0)
        {
            level=SkillBook.encourageLevel;
        }
        if(level==0)
        {
            return;
        }
        // A non-null timer means the skill is still cooling down, so a second press is ignored.
        if(encourageTimer!=null)
        {
            return;
        }
        encourageButton.setVisibility(View.GONE);
        encourageText.setVisibility(View.VISIBLE);
        // 180000 ms cooldown with 1000 ms ticks. The label shows whole seconds left, so l=59500
        // shows "59".
        encourageTimer=new CountDownTimer(180000,1000)
        {
            @Override
            public void onTick(long l) {
                encourageText.setText(l/1000+"");
            }

            @Override
            public void onFinish() {
                encourageButton.setVisibility(View.VISIBLE);
                encourageText.setVisibility(View.GONE);
                // Clearing the field here is what allows the next press of this skill.
                encourageTimer=null;
            }
        };
        encourageTimer.start();
        // Sends code 32 paired with the resolved level.
        PacketSender.sendPacketPair(packetWriter,32,level,WorldBoss2ListActivity.socketClient);
    }

    /**
     * Level comes from guildRank, or from SkillBook.restorationLevel as a fallback. Cooldown is 60
     * s, and code 31 is sent with the level.
     */
    public void btn_restoration_click(View view)
    {
        if(PlayerState.instance.getHpNow()<1)
        {
            return;
        }
        if(!WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossDefeated || WorldBoss2LobbyActivity.bossFlagF)
        {
            return;
        }
        int level=PlayerState.instance.guildRank;
        if(level==0)
        {
            level=SkillBook.restorationLevel;
        }
        if(level==0)
        {
            return;
        }
        if(restorationTimer!=null)
        {
            return;
        }
        restorationButton.setVisibility(View.GONE);
        restorationText.setVisibility(View.VISIBLE);
        restorationTimer=new CountDownTimer(60000,1000)
        {
            @Override
            public void onTick(long l) {
                restorationText.setText(l/1000+"");
            }

            @Override
            public void onFinish() {
                restorationButton.setVisibility(View.VISIBLE);
                restorationText.setVisibility(View.GONE);
                restorationTimer=null;
            }
        };
        restorationTimer.start();
        PacketSender.sendPacketPair(packetWriter,31,level,WorldBoss2ListActivity.socketClient);
    }

    /**
     * Level comes from rankBonus, or from SkillBook.resurrectionLevel as a fallback. Cooldown is
     * 60 s; the handler plays the resurrection sound and sends code 30 with the level.
     */
    public void btn_resurrection_click(View view)
    {
        if(PlayerState.instance.getHpNow()<1)
        {
            return;
        }
        if(!WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossDefeated || WorldBoss2LobbyActivity.bossFlagF)
        {
            return;
        }
        int level=PlayerState.instance.rankBonus;
        if(level==0)
        {
            level=SkillBook.resurrectionLevel;
        }
        if(level==0)
        {
            return;
        }
        if(resurrectionTimer!=null)
        {
            return;
        }
        resurrectionButton.setVisibility(View.GONE);
        resurrectionText.setVisibility(View.VISIBLE);
        resurrectionTimer=new CountDownTimer(60000,1000)
        {
            @Override
            public void onTick(long l) {
                resurrectionText.setText(l/1000+"");
            }

            @Override
            public void onFinish() {
                resurrectionButton.setVisibility(View.VISIBLE);
                resurrectionText.setVisibility(View.GONE);
                resurrectionTimer=null;
            }
        };
        resurrectionTimer.start();
        SoundManager.instance.play(SoundManager.SoundEffect.Resurrection);
        PacketSender.sendPacketPair(packetWriter,30,level,WorldBoss2ListActivity.socketClient);
    }

    /**
     * Level comes from luckBonus, or from SkillBook.blizzardLevel as a fallback. Cooldown is 180
     * s; the handler plays the blizzard sound and sends code 33 with the level.
     */
    public void btn_blizzard_click(View view)
    {
        if(PlayerState.instance.getHpNow()<1)
        {
            return;
        }
        if(!WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossDefeated || WorldBoss2LobbyActivity.bossFlagF)
        {
            return;
        }
        int level=PlayerState.instance.luckBonus;
        if(level==0)
        {
            level=SkillBook.blizzardLevel;
        }
        if(level==0)
        {
            return;
        }
        if(blizzardTimer!=null)
        {
            return;
        }
        blizzardButton.setVisibility(View.GONE);
        blizzardText.setVisibility(View.VISIBLE);
        blizzardTimer=new CountDownTimer(180000,1000)
        {
            @Override
            public void onTick(long l) {
                blizzardText.setText(l/1000+"");
            }

            @Override
            public void onFinish() {
                blizzardButton.setVisibility(View.VISIBLE);
                blizzardText.setVisibility(View.GONE);
                blizzardTimer=null;
            }
        };
        blizzardTimer.start();
        SoundManager.instance.play(SoundManager.SoundEffect.Blizzard);
        PacketSender.sendPacketPair(packetWriter,33,level,WorldBoss2ListActivity.socketClient);
    }

    /**
     * Limited both by recallCharges and by a cooldown. Code 34 is sent without the level.
     */
    public void btn_recall_click(View view)
    {
        if(PlayerState.instance.getHpNow()<1)
        {
            return;
        }
        if(!WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossDefeated || WorldBoss2LobbyActivity.bossFlagF)
        {
            return;
        }
        int level=PlayerState.instance.charmBonus;
        if(level==0)
        {
            level=SkillBook.recallLevel;
        }
        if(level==0)
        {
            return;
        }
        // Running out of charges shows a toast. The charge check comes before the cooldown check,
        // so the toast appears even while cooling down.
        if(recallCharges<1)
        {
            Toast.makeText(this, R.string.can_not_more, Toast.LENGTH_SHORT).show();
            return;
        }
        if(recallTimer!=null)
        {
            return;
        }
        recallButton.setVisibility(View.GONE);
        recallText.setVisibility(View.VISIBLE);
        // The duration uses charmBonus even when the level came from SkillBook. charmBonus 3 gives
        // 180000-10000 = 170000 ms, and charmBonus 0 gives 185000 ms.
        long time=180000-((PlayerState.instance.charmBonus-1)*5000);
        recallTimer=new CountDownTimer(time,1000)
        {
            @Override
            public void onTick(long l) {
                recallText.setText(l/1000+"");
            }

            @Override
            public void onFinish() {
                recallButton.setVisibility(View.VISIBLE);
                recallText.setVisibility(View.GONE);
                recallTimer=null;
            }
        };
        recallTimer.start();
        // One charge is spent only after every guard has passed and the cooldown has started.
        recallCharges--;
        SoundManager.instance.play(SoundManager.SoundEffect.Recall);
        MessageHelper.setProgressAndNotify(packetWriter,34,WorldBoss2ListActivity.socketClient);
    }

    public Toolbar toolbar;

    /**
     * Sets up views, skill buttons, the dungeon-specific layout and the fly timers, registers the
     * socket listeners, and finally announces the dungeon type to the server.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_boss2_main);
        // Without a PlayerState, the app restarts from SplashActivity. The return stops the
        // PlayerState reads further down from running.
        if(PlayerState.instance==null)
        {
            finishAffinity();
            startActivity(new Intent(this,SplashActivity.class));
            return;
        }

        // Multi-window mode is refused on API 24 and above, where isInMultiWindowMode exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N&&isInMultiWindowMode()) {
            Toast.makeText(this,"Can not run multi window",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Intent i=getIntent();
        // Defaults to -1 when the extra is absent, which closes the screen.
        dungeonType = i.getIntExtra("dungeonType", -1);
        if (dungeonType == -1) {
            finish();
            return;
        }
        rootLayout=findViewById(R.id.cl);
        pocorielButton=findViewById(R.id.btn_pocoriel);
        mirrorballButton=findViewById(R.id.btn_mirrorball);
        miniMirrorballButton=findViewById(R.id.btn_miniMirrorball);
        mamonButton=findViewById(R.id.btn_mamon);
        cerberosButton=findViewById(R.id.btn_cerberos);
        butterflyButton=findViewById(R.id.btn_bufferfly);
        bloodButton=findViewById(R.id.btn_blood);
        ImageButton potionButton=findViewById(R.id.btn_potion1);
        slot1Button =findViewById(R.id.btn_1);
        slot2Button =findViewById(R.id.btn_2);
        slot3Button =findViewById(R.id.btn_3);
        leftButton=findViewById(R.id.btn_left);
        topButton=findViewById(R.id.btn_top);
        rightButton=findViewById(R.id.btn_right);
        bottomButton=findViewById(R.id.btn_bottom);
        myHpBar =findViewById(R.id.pb_myhp);
        mobHpBar=findViewById(R.id.pb_mobhp);
        respawnBar=findViewById(R.id.pb_respawnTime);
        resurrectionButton=findViewById(R.id.btn_resurrection);
        restorationButton=findViewById(R.id.btn_restoration);
        encourageButton=findViewById(R.id.btn_encourage);
        blizzardButton=findViewById(R.id.btn_blizzard);
        recallButton=findViewById(R.id.btn_recall);

        blizzardIcon=findViewById(R.id.iv_blizzard);
        encourageIcon=findViewById(R.id.iv_encourage);
        butterflyIcon=findViewById(R.id.iv_butterfly);

        resurrectionText=findViewById(R.id.tv_resurrection);
        restorationText=findViewById(R.id.tv_restoration);
        encourageText=findViewById(R.id.tv_encoruage);
        blizzardText=findViewById(R.id.tv_blizzard);
        recallText=findViewById(R.id.tv_recall);


        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackPressClickListener3(this, 2));

        recyclerView=findViewById(R.id.rv);
        recyclerView.setAdapter(adapter);
        // Two independent else-if chains. The first shows at most one skill from PlayerState, in
        // the order rank, guild, title, luck, charm. The second may add one from SkillBook levels.
        // For example, rankBonus 2 with only SkillBook.blizzardLevel 1 shows both resurrection and
        // blizzard.
        PlayerState me = PlayerState.instance;
        if(me.rankBonus>0)
        {
            resurrectionButton.setVisibility(View.VISIBLE);
        }
        else if(me.guildRank>0)
        {
            restorationButton.setVisibility(View.VISIBLE);
        }
        else if(me.titleLevel>0)
        {
            encourageButton.setVisibility(View.VISIBLE);
        }
        else if(me.luckBonus>0)
        {
            blizzardButton.setVisibility(View.VISIBLE);
        }
        else
        {
            if(me.charmBonus>0)
            {
                recallButton.setVisibility(View.VISIBLE);
                recallCharges=PlayerState.instance.charmBonus;
            }
        }
        // If this chain reaches recall, its SkillBook.recallLevel overwrites any recallCharges set
        // from charmBonus above.
        if(SkillBook.resurrectionLevel>0)
        {
            resurrectionButton.setVisibility(View.VISIBLE);
        }
        else if(SkillBook.restorationLevel>0)
        {
            restorationButton.setVisibility(View.VISIBLE);
        }
        else if(SkillBook.encourageLevel>0)
        {
            encourageButton.setVisibility(View.VISIBLE);
        }
        else if(SkillBook.blizzardLevel>0)
        {
            blizzardButton.setVisibility(View.VISIBLE);
        }
        else
        {
            if(SkillBook.recallLevel>0)
            {
                recallButton.setVisibility(View.VISIBLE);
                recallCharges=SkillBook.recallLevel;
            }
        }


        leftButton.setTypeface(Typeface.createFromAsset(getAssets(),  "fontawesome-webfont.ttf"));
        topButton.setTypeface(Typeface.createFromAsset(getAssets(),  "fontawesome-webfont.ttf"));
        rightButton.setTypeface(Typeface.createFromAsset(getAssets(),  "fontawesome-webfont.ttf"));
        bottomButton.setTypeface(Typeface.createFromAsset(getAssets(),  "fontawesome-webfont.ttf"));
        recyclerView.setOnTouchListener(new WorldBossTouchListener(this));
        miniMirrorballButton.setOnTouchListener(new TouchCounterListener(new Object()));
        slot1Button.setOnClickListener(new WorldBoss2ViewClickListener(this));
        slot2Button.setOnClickListener(new WorldBoss2ClickListener(this, 2));
        slot3Button.setOnClickListener(new NavigationClickListener(this, 2));

        // Three columns by default; dungeon 106 swaps to five columns to match the 5x5 position
        // grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // Only dungeon 106 uses the direction buttons. The others show the boss HP bar and their
        // own boss button.
        if(dungeonType== 106)
        {
            toolbar.setTitle(getString(R.string.dungeon_pocoriel));
            recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
            updateMoveControls();
        }
        else if (dungeonType == 107) {
            mobHpBar.setVisibility(View.VISIBLE);
            mirrorballButton.setVisibility(View.VISIBLE);
            toolbar.setTitle(getString(R.string.dungeon_mirrorball));

        } else if (dungeonType == 108) {
            mobHpBar.setVisibility(View.VISIBLE);
            mamonButton.setVisibility(View.VISIBLE);
            toolbar.setTitle(getString(R.string.dungeon_mamon));

        } else if(dungeonType== 109) {
            mobHpBar.setVisibility(View.VISIBLE);
            cerberosButton.setVisibility(View.VISIBLE);
            toolbar.setTitle(getString(R.string.dungeon_cerberosA));
        }
        else if(dungeonType== 110) {
            mobHpBar.setVisibility(View.VISIBLE);
            cerberosButton.setVisibility(View.VISIBLE);
            toolbar.setTitle(getString(R.string.dungeon_cerberosB));
        }
        else if(dungeonType== 111) {
            mobHpBar.setVisibility(View.VISIBLE);
            cerberosButton.setVisibility(View.VISIBLE);
            toolbar.setTitle(getString(R.string.dungeon_cerberosC));
        }
        myHpBar.setMax((int) PlayerState.instance.getHpMax());
        myHpBar.setProgress((int) PlayerState.instance.getHpNow());

        // Dungeon 106 moves only the pocoriel button. Every other dungeon starts the three
        // event-button chains, which share one ConstraintSet and Random.
        if(dungeonType== 106) {
            ConstraintSet constraints = new ConstraintSet();
            constraints.clone(rootLayout);
            Random random=new Random(System.currentTimeMillis());
            pocorielFlyTimer=new PocorielFlyTimer(constraints,this,random,500+random.nextInt(2500));
            pocorielFlyTimer.start();
        } else {
            ConstraintSet constraints = new ConstraintSet();
            constraints.clone(rootLayout);
            Random random=new Random(System.currentTimeMillis());
            miniFlyTimer=new MiniMirrorballFlyTimer(constraints,this,random,500+random.nextInt(2500));
            miniFlyTimer.start();
            butterflyFlyTimer=new ButterflyFlyTimer(constraints,this,random,500+random.nextInt(2500));
            butterflyFlyTimer.start();
            bloodFlyTimer=new BloodFlyTimer(constraints,this,random,500+random.nextInt(2500));
            bloodFlyTimer.start();
        }

        // The chat menu and chat view are set up for every account except one fixed email.
        if (!PlayerState.instance.email.equals("qa-account@example.com")) {
            toolbar.inflateMenu(R.menu.chat);
            toolbar.setOnMenuItemClickListener(new ErrorHandler(3, this));
            updateChatView();
        }

        // Every socket listener slot on WorldBoss2ListActivity is pointed at this activity.
        // onDestroy sets each of them back to null.
        WorldBoss2ListActivity.gemListener = new ResponseHandler(4, this);
        WorldBoss2ListActivity.pingListener = new CallbackDispatcher(9, this);
        WorldBoss2ListActivity.guildChatListener = new MultiActionHandler(6, this);
        WorldBoss2ListActivity.friendListener = new MenuItemListener2(5, this);
        WorldBoss2ListActivity.rankingListener = new ClickHandler(3, this);
        WorldBoss2ListActivity.stageListener = new MultiTypeCallback(3, this);
        WorldBoss2ListActivity.stageResultListener = new ProgressCallback(4, this);
        WorldBoss2ListActivity.towerListener = new ActionCallback(6, this);
        WorldBoss2ListActivity.notifyListener = new NotifyHandler(this);
        WorldBoss2ListActivity.pvpListener = new TokenFetcher(this);
        WorldBoss2ListActivity.eventListener = new ConfirmHandler(2, this);
        WorldBoss2ListActivity.eventRewardListener = new ResponseHandler2(this, 4);
        WorldBoss2ListActivity.raidEventListenerB = new MultiActionCallback(4, this);
        WorldBoss2ListActivity.dungeonResultListener = new WorldBossCallback(1, this);
        WorldBoss2ListActivity.battleListener = new WorldBossDispatcher(this, 1);
        WorldBoss2ListActivity.arenaListener = new SuccessCallback(5, this);
        WorldBoss2ListActivity.errorListener = new ErrorCallback(4, this);
        WorldBoss2ListActivity.serverListener = new ActionDispatcher2(2, this);
        WorldBoss2ListActivity.chatRoomListener = new ActivityCallbacks(3, this);
        WorldBoss2ListActivity.friendRoomListener = new MultiActionCallback2(5, this);
        WorldBoss2ListActivity.inviteListener = new ChatFilter(9, this);
        WorldBoss2ListActivity.rankListener = new MessageDispatcher(6, this);
        WorldBoss2ListActivity.guildListener = new BattleConnection(5, this);
        WorldBoss2ListActivity.mailListener = new TaskCallback(7, this);


        // Sent after the listener assignments, so they are already in place when this message goes
        // out.
        MessageHelper.setProgressAndNotify(packetWriter,dungeonType,WorldBoss2ListActivity.socketClient);

    }

    /**
     * Needs two presses within 2000 ms. A press at t=0 shows the exit toast; a press at t=1500
     * leaves; a press at t=2500 counts as a first press again.
     */
    @Override
    public final void onBackPressed() {
        if(System.currentTimeMillis()>lastBackPressTime+2000)
        {
            lastBackPressTime=System.currentTimeMillis();
            Toast.makeText(this,R.string.exit,Toast.LENGTH_SHORT).show();
        }
        else
        {
            MessageHelper.setProgressAndNotify(packetWriter,112,WorldBoss2ListActivity.socketClient);
            // Result 9001 is set only when finishedByUser is false.
            if(!finishedByUser)
            {
                setResult(9001,new Intent());
            }
            super.onBackPressed();
        }
    }

    /**
     * Only dungeon 106 starts its own music on resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if(dungeonType==106)
        {
            SoundManager.instance.playMusic("wb2_pocoriel.ogg");
        }
    }

    /**
     * Hides each direction button that would lead off the 5x5 grid, then sets the title for
     * dungeon 106.
     */
    public final void updateMoveControls()
    {
        topButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        bottomButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        // Positions 0 to 4 form the top row. Position 7 keeps all four buttons, while position 20
        // (bottom-left corner) hides left and bottom.
        if(position<=4)
        {
            topButton.setVisibility(View.INVISIBLE);
        }
        if(position%5==0)
        {
            leftButton.setVisibility(View.INVISIBLE);
        }
        if((position+1)%5==0)
        {
            rightButton.setVisibility(View.INVISIBLE);
        }
        if(position>=20)
        {
            bottomButton.setVisibility(View.INVISIBLE);
        }
        // While a move is pending in dungeon 106, the title reads "moving" and the normal dungeon
        // title is skipped.
        if(dungeonType==106 && moving)
        {
            toolbar.setTitle(R.string.moving);
            return;
        }
        if(dungeonType==106)
        {
            toolbar.setTitle(R.string.dungeon_pocoriel);
        }
    }

    public void btn_top_click(View view)
    {
        // Same lock in all four direction handlers, so two quick presses cannot both pass the
        // moving check before one of them starts a move.
        synchronized (actionLock)
        {
            if(PlayerState.instance.getHpNow()<1)
            {
                return;
            }
            // position>4 keeps the move inside the top row limit, so moveBy(-5) never aims above
            // row 0.
            if(WorldBoss2LobbyActivity.bossOngoing && !WorldBoss2LobbyActivity.bossDefeated &&!WorldBoss2LobbyActivity.bossFlagF && !moving && position>4)
            {
                moveBy(-5);
            }
        }
    }

    public void btn_left_click(View view)
    {
        synchronized (actionLock)
        {
            if(PlayerState.instance.getHpNow()<1)
            {
                return;
            }
            // position%5!=0 blocks moving left from column 0, which would otherwise wrap to the
            // end of the row above.
            if(WorldBoss2LobbyActivity.bossOngoing && !WorldBoss2LobbyActivity.bossDefeated &&!WorldBoss2LobbyActivity.bossFlagF && !moving && position%5!=0)
            {
                moveBy(-1);
            }
        }
    }

    public void btn_right_click(View view)
    {
        synchronized (actionLock)
        {
            if(PlayerState.instance.getHpNow()<1)
            {
                return;
            }
            // (position+1)%5!=0 blocks moving right from column 4. For example, position 9 is
            // refused because 10%5 is 0.
            if(WorldBoss2LobbyActivity.bossOngoing && !WorldBoss2LobbyActivity.bossDefeated &&!WorldBoss2LobbyActivity.bossFlagF && !moving && (position+1)%5!=0)
            {
                moveBy(1);
            }
        }
    }

    public void btn_bottom_click(View view)
    {
        synchronized (actionLock)
        {
            if(PlayerState.instance.getHpNow()<1)
            {
                return;
            }
            // position<20 blocks moving down from the bottom row (20 to 24).
            if(WorldBoss2LobbyActivity.bossOngoing && !WorldBoss2LobbyActivity.bossDefeated &&!WorldBoss2LobbyActivity.bossFlagF && !moving && position<20)
            {
                moveBy(5);
            }
        }
    }

    // Moves on the 5x5 grid after a 2 second delay
    public final void moveBy(int i)
    {
        // Checks only bossOngoing here. The defeated flag and bossFlagF are checked by the
        // direction handlers that call this method.
        if(!WorldBoss2LobbyActivity.bossOngoing || PlayerState.instance.getHpNow()<1)
        {
            return;
        }
        if(moving)
        {
            return;
        }
        // A pending moveTimer also refuses a new move, even if moving was cleared in the meantime.
        if (moveTimer != null) {
            return;
        }
        // Set before the delay so that direction clicks made during the 2 s wait are rejected.
        moving=true;
        toolbar.setTitle(R.string.moving);
        moveTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Cleared first, so every return path below leaves room for a new move.
                moveTimer = null;
                if (PlayerState.instance.getHpNow()<1) {
                    moving=false;
                    return;
                }
                // Only a 0 to 24 range check. Row wrap for ±1 is handled by the callers, so
                // position 4 with i=1 (giving 5) would pass here.
                if(position+i<0 || position+i>24)
                {
                    moving=false;
                    return;
                }
                // Sends code 14 with the target cell. This path leaves moving and position as they
                // were.
                PacketSender.sendPacketPair(packetWriter, 14, position+i,WorldBoss2ListActivity.socketClient);

            }
        };
        moveTimer.start();
    }

    /**
     * Undoes onCreate's static registrations and stops the timers that reschedule themselves or
     * wait to send.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // These static fields would otherwise keep pointing at this destroyed activity and receive
        // socket callbacks for it.
        WorldBoss2ListActivity.gemListener = null;
        WorldBoss2ListActivity.pingListener = null;
        WorldBoss2ListActivity.guildChatListener = null;
        WorldBoss2ListActivity.friendListener = null;
        WorldBoss2ListActivity.rankingListener = null;
        WorldBoss2ListActivity.stageListener = null;
        WorldBoss2ListActivity.stageResultListener = null;
        WorldBoss2ListActivity.raidEventListenerB = null;
        WorldBoss2ListActivity.towerListener = null;
        WorldBoss2ListActivity.notifyListener = null;
        WorldBoss2ListActivity.pvpListener = null;
        WorldBoss2ListActivity.eventListener = null;
        WorldBoss2ListActivity.eventRewardListener = null;
        WorldBoss2ListActivity.dungeonResultListener = null;
        WorldBoss2ListActivity.battleListener = null;
        WorldBoss2ListActivity.arenaListener = null;
        WorldBoss2ListActivity.errorListener = null;
        WorldBoss2ListActivity.serverListener = null;
        WorldBoss2ListActivity.chatRoomListener =null;
        WorldBoss2ListActivity.friendRoomListener =null;
        WorldBoss2ListActivity.inviteListener = null;
        WorldBoss2ListActivity.rankListener = null;
        WorldBoss2ListActivity.guildListener = null;
        WorldBoss2ListActivity.mailListener = null;
        if(bloodTimer!=null)
        {
            bloodTimer.cancel();
            bloodTimer=null;
        }
        // Cancelling the field stops the current link of each fly chain, because each link stores
        // its successor in the same field.
        if(miniFlyTimer!=null)
        {
            miniFlyTimer.cancel();
            miniFlyTimer=null;
        }
        if(butterflyFlyTimer!=null)
        {
            butterflyFlyTimer.cancel();
            butterflyFlyTimer=null;
        }
        if(bloodFlyTimer!=null)
        {
            bloodFlyTimer.cancel();
            bloodFlyTimer=null;
        }
        if(pocorielFlyTimer!=null)
        {
            pocorielFlyTimer.cancel();
            pocorielFlyTimer=null;
        }
        if(moveTimer!=null)
        {
            moveTimer.cancel();
            moveTimer=null;
        }
        // packetWriter is null after this, so it must not be used by any code that runs after
        // onDestroy.
        packetWriter.closeOutput();
        packetWriter=null;
        // Clears three static button fields on WorldBoss2LobbyActivity as part of leaving the
        // dungeon.
        WorldBoss2LobbyActivity.lobbyButtonH=null;
        WorldBoss2LobbyActivity.lobbyButtonI=null;
        WorldBoss2LobbyActivity.lobbyButtonJ=null;

    }
}
