/*
 * Runs the game's main lobby: a one-time session setup on first creation, rewards granted from the
 * synced player state, a watcher for lost network connections, and the click handlers that lead to
 * each game mode. onCreate does its process-wide work only while the static initialized flag is
 * false, so chat listeners, sound loading, ad startup, the token update, daily rewards and the
 * lobby connection happen once per process even when the screen is recreated. Click handlers first
 * check the nickname and the mode's requirements against PlayerState.instance. They then either
 * take the shared clickLock and open another screen, or show a menu dialog whose listener receives
 * this activity. Server calls are subscribed on the io scheduler, observed on the main thread, and
 * their observer is added to MyApplication's message buffer. The network callback is registered on
 * each creation that passes the PlayerState check and is unregistered in onDestroy.
 */
package com.telvero.colosseum2;

import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import app.listeners.ActionClickListener;
import app.listeners.ActionDispatcher;
import app.listeners.ActivityDismissListener;
import app.listeners.ConfirmClickListener2;
import app.listeners.DelayedActionRunnable;
import app.listeners.DeferredActionRunnable2;
import app.listeners.MenuDialogClickListener;
import app.listeners.DispatchRunnable;
import app.listeners.FlagClearTask;
import app.listeners.LoginCallback;
import app.listeners.MainMenuClickListener;
import app.listeners.MainResetRunnable;
import app.listeners.MultiActionCallback2;
import app.listeners.MultiTaskRunnable2;
import app.listeners.MultiTaskRunnable3;
import app.listeners.ResetFlagRunnable2;
import app.listeners.StatueWarDialogListener;
import app.listeners.TimeBossDialogListener;
import app.listeners.TutorialRunnable;

import android.app.AlertDialog;
import androidx.preference.PreferenceManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import app.base.GameActivity;
import app.base.GameUtils;
import app.battle.ChatManager;
import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.dialog.ChatFilter;
import app.dialog.EffectFactoryA;
import app.signal.RankingTabHelper;

import com.telvero.colosseum2.util.MyApplication;

import adsclient.AdsConfig;
import adsclient.BackgroundInitializer;
import adsclient.InitializationCallback;
import adsclient.MobileAdsSettingManager;
import adsclient.PooledInitializer;

import com.google.firebase.database.FirebaseDatabase;


import app.util.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import adsinternal.AdapterCreator;
import adsinternal.AdsExecutors;
import adsinternal.AdsFlags;
import adsinternal.AdsLogger;
import adsinternal.InitFlags;

import app.push.DelayedResetTask;

import interstitial.AdLoader;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;


import app.filters.SlotFilter;
import org.joda.time.DateTime;
import ads.AdRequest;

/**
 * Screen-opening handlers share one pattern: they pass their checks, set clickLocked under
 * clickLock so that a second tap gets a toast, post a delayed runnable that receives this
 * activity, and start the next activity. Menu handlers instead build an adapter of labels and give
 * the tapped position to a listener.
 */
public class MainActivity extends GameActivity {
    public static final boolean MAIN_FLAG = false, isActive = false, started = false, ready = false;
    /** Time of the last statue war entry; entries less than 10 s apart are refused. */
    public long lastClickTime;

    /**
     * Static, so it outlives a recreated MainActivity within the process. It turns true only after
     * the whole one-time block in onCreate has run.
     */
    public static boolean initialized;
    /**
     * lastBackPressTime starts at 0, so the first back press always falls outside the 2 s window.
     * lastEnterClickTime is shared by the boss and dungeon entries.
     */
    public long lastBackPressTime = 0, lastEnterClickTime;
    /**
     * Guards only the read and write of clickLocked; the toast and the screen start run after the
     * monitor is released.
     */
    public final Object clickLock = new Object();
    /** The listeners of this screen take the same clickLock under these names. */
    public final Object lock = clickLock, requestLock = clickLock;
    /**
     * True from the moment a screen-opening handler accepts a tap, and while it stays true every
     * handler that checks it refuses with a "please wait" toast. This class never sets it back to
     * false. The handlers that set it hand this activity to a runnable posted 300 or 1000 ms later
     * or, in battleField_click, to the request callbacks.
     */
    public boolean clickLocked;
    /** Set while a request started from a dialog of this screen runs; a delayed task clears it. */
    public boolean busy;
    /**
     * Kept so that onDestroy can unregister networkCallback. It stays null when onCreate leaves
     * early for the splash screen, which is the case the null check in onDestroy covers.
     */
    public ConnectivityManager connectivityManager;
    /**
     * Read only in onCreate: at 5 or more, all nineteen lobby icons are switched to the world_boss
     * drawable.
     */
    public static int iconSwapCount;
    /**
     * Registered in onCreate and unregistered in onDestroy. onAvailable only counts the network
     * in; the dialog comes when the last one is lost.
     */
    public final ConnectivityManager.NetworkCallback networkCallback = new NetworkStateCallback() {
        // The wifi and cellular networks that are up; the connection is lost only with the last.
        final HashSet<Network> networks = new HashSet<>();

        @Override
        public void onAvailable(Network network) {
            // The add is posted to the main thread, the same thread on which onLost does its work,
            // so the HashSet is only read and written on one thread and needs no lock.
            new Handler(Looper.getMainLooper()).post(() -> networks.add(network));
        }

        // Example: with wifi and cellular both up, losing wifi leaves cellular in the set and the
        // method returns; losing cellular then empties the set, and the dialog is considered.
        @Override
        public void onLost(Network network) {
            // The system calls from its own thread; the dialog is shown from the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Re-posts the same call so that the rest of the method, including the set update,
                // runs on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> onLost(network));
                return;
            }
            networks.remove(network);
            if (!networks.isEmpty()) {
                return;
            }
            // The static networkDisconnected flag allows at most one dialog until it is cleared;
            // this class never clears it.
            if (!GameActivity.networkDisconnected) {
                GameActivity.networkDisconnected = true;
                // No dialog appears over the ten listed battle, boss, auction, lobby and chat
                // screens, although the flag is still set. With any other current screen, this one
                // included, the dialog is shown if an instance exists.
                if (!(GameActivity.instance instanceof BattleFieldActivity)
                        && !(GameActivity.instance instanceof RaidActivity)
                        && !(GameActivity.instance instanceof WorldBossActivity)
                        && !(GameActivity.instance instanceof StatueWarActivity)
                        && !(GameActivity.instance instanceof TimeBossActivity)
                        && !(GameActivity.instance instanceof WorldBoss2AuctionActivity)
                        && !(GameActivity.instance instanceof WorldBoss2LobbyActivity)
                        && !(GameActivity.instance instanceof WorldBoss2MainActivity)
                        && !(GameActivity.instance instanceof ChatActivity)
                        && !(GameActivity.instance instanceof ChatTransparentActivity)) {
                    // The dialog is built on whatever GameActivity.instance holds, which need not
                    // be this activity.
                    if (GameActivity.instance != null) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(GameActivity.instance);
                        builder.setTitle("Network disconnected");
                        builder.setMessage(R.string.network_disconnect_ok);
                        // Not cancelable, so the back key and taps outside the dialog cannot close
                        // it; the only way out is the OK button, whose listener receives this
                        // callback.
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.ok, new ConfirmClickListener2(this));
                        builder.show();
                    }
                }
            }
        }
    };

    /**
     * Returns true, after a short toast, when GameUtils.isValidName rejects the nickname. One
     * fixed test email always returns false without any check. Every handler that calls this
     * method returns at once on true, before any lock is taken.
     */
    public final boolean isNicknameInvalid() {
        if (PlayerState.instance.email.equals("tester@account.example")) {
            return false;
        }
        boolean result1 = GameUtils.isValidName(PlayerState.instance.nickname);
        if (!result1) {
            Toast.makeText(this, "Wrong nickname", Toast.LENGTH_SHORT).show();
        }
        return !result1;
    }

    /**
     * Needs level 100 or more, a tierNumber above 0 and at least 1 HP. All three checks come
     * before the lock, so a refused tap leaves clickLocked untouched; a player at 0 HP is refused
     * with no toast.
     */
    public void arena_click(View view) {
        if (isNicknameInvalid())
            return;
        if (PlayerState.instance.getLevel() < 100) {
            Toast.makeText(this, R.string.require_level100, Toast.LENGTH_SHORT).show();
            return;
        }
        if (PlayerState.instance.tierNumber <= 0) {
            Toast.makeText(this, R.string.can_not_more, Toast.LENGTH_SHORT).show();
            return;
        }
        if (PlayerState.instance.getHpNow() < 1) {
            return;
        }
        // The first accepted tap wins: the flag is read and set inside one synchronized block, so
        // two taps cannot both see it false.
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        new Handler().postDelayed(new MultiTaskRunnable3(0, this), 1000);
        startActivity(new Intent(this, Arena1Activity.class));
    }

    /**
     * Takes the lock before the HP check, unlike arena_click. At 0 HP it only posts the delayed
     * runnable and returns without sending a request. Otherwise it sends enterBattleField with the
     * nickname and posts no runnable; the outcome goes to MultiActionCallback2 or ChatFilter, and
     * both are given this activity.
     */
    public void battleField_click(View view) {
        if (isNicknameInvalid())
            return;
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        if (PlayerState.instance.getHpNow() < 1) {
            new Handler().postDelayed(new MultiTaskRunnable3(0, this), 1000);
            return;
        }
        // The request runs on the io scheduler, and SingleObserveOn moves delivery to the Android
        // main thread, so the success and error consumers run there.
        Single source = MyApplication.getApiService().enterBattleField(PlayerState.instance.nickname).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Single observable = new SingleObserveOn(source, scheduler);
        MultiActionCallback2 onSuccess = new MultiActionCallback2(2, this);
        ChatFilter onError = new ChatFilter(5, this);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        observable.subscribe(observer);
        MyApplication.getMessageBuffer().add(observer);
    }

    /**
     * Builds two parallel lists: list holds the action keys and adapter holds the shown labels, in
     * the same order, so that ActionClickListener can map a tapped position to its key. Example
     * for guildMotto "2": positions 0 to 3 are list, myGuild, leave and help.
     */
    public void guild_click(View view) {
        if (isNicknameInvalid())
            return;
        if (PlayerState.instance.getLevel() < 50) {
            Toast.makeText(this, R.string.require_level50, Toast.LENGTH_SHORT).show();
            return;
        }
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        // Posted before the menu is built, with a 300 ms delay instead of the 1000 ms used
        // elsewhere. It is posted even when the switch below returns without a dialog.
        new Handler().postDelayed(new MultiTaskRunnable3(0, this), 300);
        ArrayList<String> list = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // With an empty guild name, only create and list are offered, and guildMotto is not read.
        if (TextUtils.isEmpty(PlayerState.instance.guildName)) {
            list.add("create");
            list.add("list");
            adapter.add(getString(R.string.create_guild));
            adapter.add(getString(R.string.guild_list));
        } else {
            // guildMotto "0" adds delete, "2" adds leave, and "100" offers only the list. Any
            // other value returns with no dialog, after the lock has been taken and the runnable
            // posted.
            switch (PlayerState.instance.guildMotto) {
                case "0":
                    list.add("list");
                    list.add("myGuild");
                    list.add("delete");
                    adapter.add(getString(R.string.guild_list));
                    adapter.add(getString(R.string.my_guild));
                    adapter.add(getString(R.string.delete_guild));
                    break;
                case "2":
                    list.add("list");
                    list.add("myGuild");
                    list.add("leave");
                    adapter.add(getString(R.string.guild_list));
                    adapter.add(getString(R.string.my_guild));
                    adapter.add(getString(R.string.guild_leave));
                    break;
                case "100":
                    list.add("list");
                    adapter.add(getString(R.string.guild_list));
                    break;
                default:
                    return;
            }
        }
        // help is always the last entry of any guild menu that reaches this point.
        list.add("help");
        adapter.add(getString(R.string.help));
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.guild);
        // Receives this activity and runs on any dismissal, including the cancel button, whose own
        // listener is null.
        builder.setOnDismissListener(new ActivityDismissListener(this));
        builder.setAdapter(adapter, new ActionClickListener(0, this, list));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Needs level 200. Opens a three-entry menu (mine, ranking, help) without taking clickLock,
     * and MenuDialogClickListener gets the tapped position.
     */
    public void mine_click(View view) {
        if (isNicknameInvalid())
            return;
        if (PlayerState.instance.getLevel() < 200) {
            Toast.makeText(this, "Level 200+", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        adapter.add(getString(R.string.mine));
        adapter.add(getString(R.string.ranking));
        adapter.add(getString(R.string.help));
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.mine);
        builder.setAdapter(adapter, new MenuDialogClickListener(this, 0));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    public final void onBackPressed() {
        // Two presses within 2000 ms are needed to leave. Example: a first press at t records t
        // and shows the exit toast; a press at t+1500 is not past t+2000, so the exit path runs; a
        // press at t+2500 only restarts the window.
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();
            return;
        }
        // The character is submitted before MyApplication.resetState and before the activity finishes.
        if (PlayerState.instance != null) {
            PlayerState.instance.submitCharacter(null, null);
        }
        MyApplication.resetState();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Without player state the screen cannot run: every task is finished, the splash screen is
        // started, and nothing below runs, including the network registration.
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }
        // Everything in this block runs once per process; a recreated MainActivity skips straight
        // to the network registration.
        if (!MainActivity.initialized) {
            // Throws if a ChatManager already exists before the first full pass. Otherwise the
            // instance is created here and its messageListener is attached to the chat node.
            if (ChatManager.instance != null) {
                throw new RuntimeException("Already init");
            }
            ChatManager.instance = new ChatManager();
            FirebaseDatabase.getInstance().getReference().child("chat").getRef().addChildEventListener(ChatManager.instance.messageListener);
            // Guild chat is subscribed only for a player with a guild name whose guildMotto is not
            // "100", the same value that limits the guild menu to the list.
            if (!TextUtils.isEmpty(PlayerState.instance.guildName)) {
                if (!PlayerState.instance.guildMotto.equals("100"))
                    FirebaseDatabase.getInstance().getReference().child("guildChat").child(PlayerState.instance.guildName).getRef().addChildEventListener(ChatManager.instance.guildListener);
            }
            if (SoundManager.instance != null) {
                throw new RuntimeException("Already init");
            }
            SoundManager.instance = new SoundManager();
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            // No more than 5 sounds can play at the same time.
            SoundManager.instance.soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(5).build();
            // Each of the fourteen effects is loaded from assets with priority 1, and its sound id
            // is stored under its SoundEffect key. One IOException ends the block, so the effects
            // after a missing file are not loaded while the earlier ones stay.
            try {
                AssetFileDescriptor soundDescriptor = getAssets().openFd("armor1.wav");
                SoundManager.instance.sounds.put(SoundManager.SoundEffect.Armor1, SoundManager.instance.soundPool.load(soundDescriptor, 1));
                soundDescriptor = getAssets().openFd("armor2.wav");
                SoundManager.instance.sounds.put(SoundManager.SoundEffect.Armor2, SoundManager.instance.soundPool.load(soundDescriptor, 1));
                soundDescriptor = getAssets().openFd("weapon.wav");
                SoundManager.instance.sounds.put(SoundManager.SoundEffect.Weapon, SoundManager.instance.soundPool.load(soundDescriptor, 1));
                soundDescriptor = getAssets().openFd("potion.wav");
                SoundManager.instance.sounds.put(SoundManager.SoundEffect.Potion, SoundManager.instance.soundPool.load(soundDescriptor, 1));
                soundDescriptor = getAssets().openFd("attack1.wav");
                SoundManager.instance.sounds.put(SoundManager.SoundEffect.Attack1, SoundManager.instance.soundPool.load(soundDescriptor, 1));
                soundDescriptor = getAssets().openFd("attack2.wav");
                SoundManager.instance.sounds.put(SoundManager.SoundEffect.Attack2, SoundManager.instance.soundPool.load(soundDescriptor, 1));
                soundDescriptor = getAssets().openFd("miss.wav");
                SoundManager.instance.sounds.put(SoundManager.SoundEffect.Miss, SoundManager.instance.soundPool.load(soundDescriptor, 1));
                soundDescriptor = getAssets().openFd("levelup.wav");
                SoundManager.instance.sounds.put(SoundManager.SoundEffect.Levelup, SoundManager.instance.soundPool.load(soundDescriptor, 1));
                soundDescriptor = getAssets().openFd("fail3.wav");
                SoundManager.instance.sounds.put(SoundManager.SoundEffect.Fail, SoundManager.instance.soundPool.load(soundDescriptor, 1));
                soundDescriptor = getAssets().openFd("blizzard.wav");
                SoundManager.instance.sounds.put(SoundManager.SoundEffect.Blizzard, SoundManager.instance.soundPool.load(soundDescriptor, 1));
                soundDescriptor = getAssets().openFd("encourage.wav");
                SoundManager.instance.sounds.put(SoundManager.SoundEffect.Encourage, SoundManager.instance.soundPool.load(soundDescriptor, 1));
                soundDescriptor = getAssets().openFd("recall.wav");
                SoundManager.instance.sounds.put(SoundManager.SoundEffect.Recall, SoundManager.instance.soundPool.load(soundDescriptor, 1));
                soundDescriptor = getAssets().openFd("restoration.wav");
                SoundManager.instance.sounds.put(SoundManager.SoundEffect.Restoration, SoundManager.instance.soundPool.load(soundDescriptor, 1));
                soundDescriptor = getAssets().openFd("resurrection.wav");
                SoundManager.instance.sounds.put(SoundManager.SoundEffect.Resurrection, SoundManager.instance.soundPool.load(soundDescriptor, 1));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Init mobile ads
            MobileAdsSettingManager mobileAdsSettingManager = MobileAdsSettingManager.getInstance();
            // A labeled block, so that break initAds can skip the rest of the ad setup without
            // leaving onCreate.
            initAds:
            {
                // The state check and the initializing mark happen in one step under stateLock, so
                // only one caller goes on to managerLock; a caller that finds the manager already
                // initializing or initialized skips the setup.
                synchronized (mobileAdsSettingManager.stateLock) {
                    if (mobileAdsSettingManager.initializing || mobileAdsSettingManager.initialized) {
                        break initAds;
                    }
                    mobileAdsSettingManager.initializing = true;
                }
                synchronized (mobileAdsSettingManager.managerLock) {
                    // A RemoteException is only logged, and setup continues with the flags and the
                    // start below.
                    try {
                        mobileAdsSettingManager.ensureManager(this);
                        mobileAdsSettingManager.manager.setInitializationCallback(new InitializationCallback(mobileAdsSettingManager));
                        mobileAdsSettingManager.manager.setAdapterCreator(new AdapterCreator());
                    } catch (RemoteException e) {
                        AdsLogger.warn("MobileAdsSettingManager initialization failed", e);
                    }
                    AdsFlags.initialize(this);
                    // Chooses where initialization runs. It uses the background executor when
                    // backgroundThread and the backgroundInitFlag config value are both true, and
                    // the pool when threadPool and that same config value are true. Otherwise it
                    // runs synchronously here while managerLock is held.
                    if ((Boolean) InitFlags.backgroundThread.getValue()
                            && (Boolean) AdsConfig.instance.flags.get(AdsFlags.backgroundInitFlag)) {
                        AdsLogger.info("Initializing on bg thread");
                        AdsExecutors.background.execute(new BackgroundInitializer(mobileAdsSettingManager, this));
                    } else if ((Boolean) InitFlags.threadPool.getValue()
                            && (Boolean) AdsConfig.instance.flags.get(AdsFlags.backgroundInitFlag)) {
                        AdsExecutors.pool.execute(new PooledInitializer(mobileAdsSettingManager, this));
                    } else {
                        AdsLogger.info("Initializing on calling thread");
                        mobileAdsSettingManager.initializeOnCallingThread(this);
                    }
                }
            }
            // One ad load with a default request starts on every first pass, whichever branch the
            // ad setup took; its result goes to LoginCallback.
            AdRequest adRequest3 = new AdRequest(new AdRequest.AdRequestBuilder());
            AdLoader.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest3, new LoginCallback());

            // The push token is sent only when one is known and it differs from the value stored
            // in titleText. The body carries the email and the token, and the result goes to
            // ActionDispatcher or EffectFactoryA on the main thread.
            if (!TextUtils.isEmpty(MyApplication.userToken) && !MyApplication.userToken.equals(PlayerState.instance.titleText)) {
                HashMap<String, String> data = new HashMap<>();
                data.put("email", PlayerState.instance.email);
                data.put("token", MyApplication.userToken);
                Single source = MyApplication.getApiService().updateToken(data).subscribeOn(Schedulers.io());
                Scheduler scheduler = AndroidSchedulers.mainThread();
                Single observable = new SingleObserveOn(source, scheduler);
                ActionDispatcher onSuccess = new ActionDispatcher(2);
                EffectFactoryA onError = new EffectFactoryA(3);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                observable.subscribe(observer);
                MyApplication.getMessageBuffer().add(observer);
            }

            // currentTime is the player's last sync time, not the device clock, and the reward
            // windows below are measured from it.
            DateTime currentTime = new DateTime(PlayerState.instance.lastSync);
            DateTimeZone zone = DateTimeZone.UTC;
            if (zone == null) {
                throw new NullPointerException("Zone must not be null");
            }
            // Example: with lastSync at 10:00 UTC and now at 10:04 UTC, now is past 10:03, so
            // resetPassed is set; at 10:02 the flag is left as it was.
            if (new DateTime(zone).isAfter(currentTime.plusMinutes(3))) {
                MyApplication.resetPassed = true;
            }
            // rewardCount serves as the arena rank: a positive value is a placing, -1 is handled
            // separately, and 0 or any other negative value does nothing.
            int rank = PlayerState.instance.rewardCount;
            if (rank > 0) {
                MyApplication.arenaRank = rank;
                // Midnight UTC of the sync date, built from currentTime's year, month and day.
                DateTime today = new DateTime(currentTime.getYear(), currentTime.getMonthOfYear(), currentTime.getDayOfMonth(), 0, 0, zone);
                // The reward window opens 5 hours before that midnight, at 19:00 UTC of the
                // previous day; a createdAt that is earlier than this, or null, qualifies.
                DateTime rewardFrom = today.plusHours(-5);
                if (PlayerState.instance.createdAt == null || PlayerState.instance.createdAt.isBefore(rewardFrom)) {
                    // createdAt moves to the sync time and tickets reset to 5 for any positive
                    // rank, even a rank above 50 that gets no medal and no dialog.
                    PlayerState.instance.createdAt = currentTime;
                    PlayerState.instance.setArenaTickets(5);
                    // Medals by rank: rank 1 gives 100, ranks 2 to 10 give 75, and ranks 11 to 50
                    // give 50. Example: rank 7 fails rank <= 1 and passes rank <= 10, so it gets
                    // +75.
                    if (rank <= 50) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.instance);
                        builder.setTitle("Arena Reward");
                        builder.setPositiveButton(R.string.ok, null);
                        if (rank <= 1) {
                            builder.setMessage("Medal +100");
                            PlayerState.instance.setMedal(PlayerState.instance.getMedal() + 100);
                        } else if (rank <= 10) {
                            builder.setMessage("Medal +75");
                            PlayerState.instance.setMedal(PlayerState.instance.getMedal() + 75);
                        } else if (rank <= 50) {
                            builder.setMessage("Medal +50");
                            PlayerState.instance.setMedal(PlayerState.instance.getMedal() + 50);
                        }
                        builder.show();
                    }
                }
            } else if (rank == -1) {
                // For rank -1, tickets go back to 5 whenever tierNumber is below 5, with no date
                // check and no dialog.
                if (PlayerState.instance.tierNumber < 5) {
                    PlayerState.instance.setArenaTickets(5);
                }
            }
            // comboCount serves as the mine rank, and mineReward as the date compared with today's
            // UTC midnight.
            int rank2 = PlayerState.instance.comboCount;
            DateTime r2 = PlayerState.instance.mineReward;
            if (PlayerState.instance.getLevel() >= 200) {
                DateTime today = new DateTime(currentTime.getYear(), currentTime.getMonthOfYear(), currentTime.getDayOfMonth(), 0, 0, zone);
                // Grants only below rank 20, and only when mineReward is null or earlier than that
                // midnight. Ranks below 1 give 100 gems, ranks 1 to 9 give 75 and ranks 10 to 19
                // give 50; example: rank 12 gets +50.
                if (rank2 < 20 && (r2 == null || r2.isBefore(today))) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(GameActivity.instance);
                    builder.setTitle(GameActivity.instance.getString(R.string.mine) + " Reward");
                    builder.setPositiveButton(R.string.ok, null);
                    if (rank2 < 1) {
                        builder.setMessage("Gem +100");
                        PlayerState.instance.setGem(PlayerState.instance.getGem() + 100);
                    } else if (rank2 < 10) {
                        builder.setMessage("Gem +75");
                        PlayerState.instance.setGem(PlayerState.instance.getGem() + 75);
                    } else if (rank2 < 20) {
                        builder.setMessage("Gem +50");
                        PlayerState.instance.setGem(PlayerState.instance.getGem() + 50);
                    }
                    builder.show();
                }
            }
            // Sets the discount for guild members whose guildMotto is not "100": guildRank 1 or
            // lower gives 0.5, 2 to 20 gives 0.4, 21 to 50 gives 0.3, and anything higher gives
            // 0.2. Example: rank 15 gets 0.4. Players outside these cases keep the current
            // discountRate.
            if (!TextUtils.isEmpty(PlayerState.instance.guildName)) {
                if (!PlayerState.instance.guildMotto.equals("100")) {
                    if (PlayerState.instance.guildRank <= 1) {
                        MyApplication.discountRate = 0.5;
                    } else if (PlayerState.instance.guildRank <= 20) {
                        MyApplication.discountRate = 0.4;
                    } else if (PlayerState.instance.guildRank <= 50) {
                        MyApplication.discountRate = 0.3;
                    } else {
                        MyApplication.discountRate = 0.2;
                    }
                }
            }
            // Shows a long toast when newMailCount is above 0.
            if (PlayerState.instance.newMailCount > 0) {
                Toast.makeText(GameActivity.instance, "우편함을 확인해주세요", Toast.LENGTH_LONG).show();
            }
            // The lobby socket that the guild, chat and reconnect code sends on; its handshake names
            // the player.
            MyApplication.connect(PlayerState.instance.nickname);
            // Set last, so only a pass that gets this far keeps later onCreate calls out of the
            // block.
            initialized = true;
        }
        // Runs on each creation that passes the PlayerState check, outside the one-time block,
        // matching the unregister in onDestroy.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A request listing both transports matches a network of either kind, so only wifi and
        // cellular networks reach the callback.
        NetworkRequest.Builder builder1 = new NetworkRequest.Builder();
        builder1.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        builder1.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        connectivityManager.registerNetworkCallback(builder1.build(), networkCallback);

        // All nineteen icons change together; below 5 the layout's own images stay.
        if (iconSwapCount >= 5) {
            ((ImageView) findViewById(R.id.iv_statuewar)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_dungeon)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_battlefield)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_boss)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_arena)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_timeboss)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_raid)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_mine)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_ranking)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_myinfo)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_inventory)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_guild)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_shop1)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_shop2)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_achievement)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_attendance)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_cafe)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_mail)).setImageResource(R.drawable.world_boss);
            ((ImageView) findViewById(R.id.iv_setting)).setImageResource(R.drawable.world_boss);
        }

        // The preference is marked done before the tutorial is posted, so the tutorial is queued
        // at most once while the preference is kept, even if the screen is recreated within that
        // second.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tutorial_main", false)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("tutorial_main", true).apply();
            new Handler().postDelayed(new TutorialRunnable(0, this), 1000);
        }
    }

    /**
     * Worked values: level 1 gives 3, level 400 gives 2·399+3 = 801, and level 401 gives 4·1+3+798
     * = 805. A mismatch throws before super.onResume, so the screen never resumes.
     */
    @Override
    public final void onResume() {
        // Allocated ability points must match the amount granted for the current level
        long ap;
        if (PlayerState.instance.getLevel() >= 401) {
            ap = (((PlayerState.instance.getLevel() - 400) * 4) + 3) + 798;
        } else {
            ap = ((PlayerState.instance.getLevel() - 1) * 2) + 3;
        }
        // The allocated total is the sum of these four getters; any difference from ap, in either
        // direction, throws.
        long fromItems = (PlayerState.instance.getStrength() + PlayerState.instance.getExpToNext() + PlayerState.instance.getIntellect()) + PlayerState.instance.getEnergy();
        if (ap != fromItems) {
            throw new RuntimeException(PlayerState.instance.email + PlayerState.instance.nickname + "Invalid ap");
        }
        // Relies on the SoundManager.instance created in the one-time block of onCreate.
        SoundManager.instance.playMusic("bgmob.ogg");
        super.onResume();
    }

    /**
     * Needs level 200, at least 1 HP, and an item in items that matches SlotFilter(2). findIndex
     * returning -1 means no match, and the inventory toast is shown. Posts MultiTaskRunnable2
     * rather than the MultiTaskRunnable3 that most entries use.
     */
    public void raid_click(View view) {
        if (isNicknameInvalid())
            return;
        if (PlayerState.instance.getLevel() < 200) {
            Toast.makeText(this, "Level 200+", Toast.LENGTH_SHORT).show();
            return;
        }
        if (PlayerState.instance.getHpNow() < 1) {
            return;
        }
        if (CollectionUtils.findIndex(PlayerState.instance.items, new SlotFilter(2)) == -1) {
            Toast.makeText(this, R.string.not_enough_inventory, Toast.LENGTH_SHORT).show();
            return;
        }
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        new Handler().postDelayed(new MultiTaskRunnable2(2, this), 1000);
        startActivity(new Intent(this, RaidListActivity.class));
    }

    /**
     * Needs level 10; otherwise it follows the usual lock, delayed runnable and screen start.
     */
    public void ranking_click(View view) {
        if (isNicknameInvalid())
            return;
        if (PlayerState.instance.getLevel() < 10) {
            Toast.makeText(this, "Require level 10.", Toast.LENGTH_SHORT).show();
            return;
        }
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        new Handler().postDelayed(new MultiTaskRunnable3(0, this), 1000);
        startActivity(new Intent(this, RankingActivity.class));
    }

    /**
     * Needs level 250 and at least 1 HP, and takes no clickLock. The listener receives the tapped
     * position among the two server choices, the medal shop and help, in that order.
     */
    public void statue_war_click(View view) {
        if (isNicknameInvalid())
            return;
        if (PlayerState.instance.getLevel() < 250) {
            Toast.makeText(this, "Level 250+", Toast.LENGTH_SHORT).show();
            return;
        }
        if (PlayerState.instance.getHpNow() < 1) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        adapter.add(getString(R.string.statue_war) + " (Korea)");
        adapter.add(getString(R.string.statue_war) + " (USA-east)");
        adapter.add(getString(R.string.medal_shop));
        adapter.add(getString(R.string.help));
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.statue_war);
        builder.setAdapter(adapter, new StatueWarDialogListener(0, this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Open only from level 150 through 309; level 310 fails the >= 310 test and is refused.
     */
    public void timeBoss_click(View view) {
        if (isNicknameInvalid())
            return;
        if (PlayerState.instance.getLevel() < 150 || PlayerState.instance.getLevel() >= 310) {
            Toast.makeText(this, "Level 150~309", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        adapter.add(getString(R.string.time_boss));
        adapter.add(getString(R.string.help));
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.time_boss);
        builder.setAdapter(adapter, new TimeBossDialogListener(0, this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Has no level check. The item check with RankingTabHelper(3) comes before the HP check, and
     * at 0 HP the method returns silently. MainMenuClickListener gets the position among the two
     * bosses and their two help entries.
     */
    public void world_boss_click(View view) {
        if (isNicknameInvalid())
            return;
        if (CollectionUtils.findIndex(PlayerState.instance.items, new RankingTabHelper(3)) == -1) {
            Toast.makeText(this, R.string.not_enough_inventory, Toast.LENGTH_SHORT).show();
            return;
        }
        if (PlayerState.instance.getHpNow() < 1) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        adapter.add(getString(R.string.pocoring));
        adapter.add(getString(R.string.cerberos));
        adapter.add(getString(R.string.pocoring_help));
        adapter.add(getString(R.string.cerberos_help));
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.world_boss);
        builder.setAdapter(adapter, new MainMenuClickListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public void achievements_click(View view) {
        if (isNicknameInvalid())
            return;
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        new Handler().postDelayed(new DispatchRunnable(0, this), 1000);
        startActivity(new Intent(this, AchievementsActivity.class));
    }

    public void attendance_click(View view) {
        if (isNicknameInvalid())
            return;
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        new Handler().postDelayed(new MultiTaskRunnable3(0, this), 1000);
        startActivity(new Intent(this, AttendanceActivity.class));
    }

    /**
     * Besides clickLock, this handler ignores taps within 2000 ms of the last boss or dungeon tap,
     * without a toast. lastEnterClickTime is updated before the lock check, so a tap refused for
     * the lock still restarts that window. Example: a dungeon tap at t makes a boss tap at t+1500
     * be ignored, while one at t+2500 goes on.
     */
    public void boss_click(View view) {
        if (isNicknameInvalid())
            return;
        if (System.currentTimeMillis() < lastEnterClickTime + 2000) {
            return;
        }
        lastEnterClickTime = System.currentTimeMillis();
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        new Handler().postDelayed(new DelayedActionRunnable(MainActivity.this, 0), 1000);
        startActivity(new Intent(this, BossActivity.class));
    }

    /**
     * No nickname check. Tries the custom cafe URI first; if no installed app handles it,
     * ActivityNotFoundException falls back to the https page.
     */
    public void cafe_click(View view) {
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        new Handler().postDelayed(new DeferredActionRunnable2(0, this), 1000);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("navercafe://cafe?cafeUrl=samplecafe&appId=com.telvero.colosseum2")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://cafe.naver.com/samplecafe")));
        }
    }

    /**
     * Shares lastEnterClickTime with boss_click, so each of the two entries also blocks the other
     * for 2000 ms.
     */
    public void dungeon_click(View view) {
        if (isNicknameInvalid())
            return;
        if (System.currentTimeMillis() < lastEnterClickTime + 2000) {
            return;
        }
        lastEnterClickTime = System.currentTimeMillis();
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        new Handler().postDelayed(new MultiTaskRunnable3(0, this), 1000);
        startActivity(new Intent(this, DungeonActivity.class));
    }

    public void inventory_click(View view) {
        if (isNicknameInvalid())
            return;
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        new Handler().postDelayed(new MultiTaskRunnable3(0, this), 1000);
        startActivity(new Intent(this, InventoryActivity.class));
    }

    /**
     * Posts DelayedResetTask with the same 1000 ms delay; the rest follows the usual pattern.
     */
    public void mailbox_click(View view) {
        if (isNicknameInvalid())
            return;
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        new Handler().postDelayed(new DelayedResetTask(2, this), 1000);
        startActivity(new Intent(this, MailBoxActivity.class));
    }

    /**
     * No nickname check, so MyInfoActivity opens even for a nickname that isValidName rejects.
     */
    public void myinfo_click(View view) {
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        new Handler().postDelayed(new FlagClearTask(MainActivity.this, 0), 1000);
        startActivity(new Intent(this, MyInfoActivity.class));
    }

    /**
     * Unregisters before super.onDestroy, so the system no longer holds the callback and, through
     * it, this activity.
     */
    @Override
    public final void onDestroy() {
        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        super.onDestroy();
    }

    /**
     * No nickname check, like myinfo_click and cafe_click.
     */
    public void settings_click(View view) {
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        new Handler().postDelayed(new MainResetRunnable(this, 0), 1000);
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public void store1_click(View view) {
        if (isNicknameInvalid())
            return;
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        new Handler().postDelayed(new MultiTaskRunnable3(0, this), 1000);
        startActivity(new Intent(this, Shop1Activity.class));
    }

    public void store2_click(View view) {
        if (isNicknameInvalid())
            return;
        synchronized (clickLock) {
            if (clickLocked) {
                Toast.makeText(this, "please wait", Toast.LENGTH_SHORT).show();
                return;
            } else {
                clickLocked = true;
            }
        }
        new Handler().postDelayed(new ResetFlagRunnable2(this, 0), 1000);
        startActivity(new Intent(this, Shop2Activity.class));
    }

    /**
     * Watches the connection while this screen lives; the dialog it shows on a loss reaches this
     * screen through activity.
     */
    public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
        /**
         * An inner-class field, so every NetworkStateCallback keeps a reference to the
         * MainActivity that created it.
         */
        public final MainActivity activity = MainActivity.this;
    }
}
