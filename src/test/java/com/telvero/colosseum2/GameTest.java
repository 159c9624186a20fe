package com.telvero.colosseum2;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CharacterListAdapter;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.provider.FirebaseInitProvider;
import com.telvero.colosseum2.util.MyApplication;
import com.telvero.colosseum2.util.MyFirebaseMessagingService;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.GameServer;
import store.PlayStore;

/**
 * Runs the program under Robolectric against the server stand-ins: starts them once, does what the
 * Android host does for the manifest (Firebase's init provider), and runs the client's requests
 * (Singles subscribed on I/O) in place so that each result is on the main looper when the test
 * idles it; the socket readers keep real I/O threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    static GameServer server;

    @BeforeClass
    public static void startServers() throws IOException {
        if (server == null) {
            server = GameServer.startWithSockets();
        }
    }

    @Before
    public void startHost() {
        // Robolectric does not run manifest providers, so FirebaseApp is set up here before each
        // test. Activities and FirebaseAuth.getInstance() in resetRx need it.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.telvero.colosseum2.firebaseinitprovider");
        // The handler wraps the default I/O scheduler. Workers and every delayed or non-Single
        // task still go to it, so only a Single's subscribe runs in place.
        RxJavaPlugins.setIoSchedulerHandler(io -> new Scheduler() {
            @Override
            public Worker createWorker() {
                return io.createWorker();
            }

            @Override
            public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
                // A Single's subscribeOn schedules an observer that is also the Runnable, with no
                // delay. Running it here puts the request on the caller's thread, and its result
                // is posted to the main looper for idle().
                if (delay == 0 && run instanceof SingleObserver) {
                    run.run();
                    // The task has already run, so there is nothing left to cancel.
                    return Disposables.empty();
                }
                return io.scheduleDirect(run, delay, unit);
            }
        });
    }

    static PlayStore store;

    /**
     * The host's part for the Play Store, as on a phone with the store: the billing library's bind
     * intent resolves to the store stand-in, and binding it hands over the stand-in's binder.
     */
    @Before
    public void startStore() {
        store = new PlayStore();
        // The resolve entry matches on both action and package, so both must equal the billing
        // library's bind intent.
        Intent bind = new Intent(PlayStore.BIND).setPackage(PlayStore.PACKAGE);
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = PlayStore.PACKAGE;
        service.serviceInfo.name = PlayStore.class.getName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, service);
        // The binding is keyed by the bind intent with the resolved component added. A bind naming
        // this component gets store's binder.
        ComponentName component = new ComponentName(PlayStore.PACKAGE, service.serviceInfo.name);
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setComponent(component), component, store);
    }

    /**
     * Tells the host's media player of the music assets, which it plays only from what it is told:
     * each as an hour long, so that the tests' idling never loops a track. Assets are known by their
     * offset in the apk, as each opening has a new file descriptor.
     */
    @Before
    public void registerMusic() throws IOException {
        // Set before toDataSource below, so the registered keys and the player's later lookups are
        // built the same way.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // list("") is not recursive, so music in asset subfolders is not registered.
        for (String name : assets.list("")) {
            if (name.endsWith(".ogg") || name.endsWith(".mp3")) {
                try (AssetFileDescriptor asset = assets.openFd(name)) {
                    // 3,600,000 ms is one hour; the second argument, 0, lets preparation finish
                    // without a delay.
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength()),
                            new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
                }
            }
        }
    }

    @After
    public void resetRx() {
        // Removes the in-place I/O handler from startHost, so it cannot carry over into the next
        // test.
        RxJavaPlugins.reset();
        // What the process keeps between screens goes with it, as when the program starts anew.
        MyApplication.resetState();
        // Without this, the next test's login screen would start already signed in.
        FirebaseAuth.getInstance().signOut();
    }

    static void idle() {
        // Runs only tasks due now. Posted delays need idleFor, as in guildMenu.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the program started, or null. */
    static Intent nextStarted() {
        // Each call removes the intent it returns, so every started activity can be read only
        // once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static final String PASSWORD = "secret12";

    /** Signs up from the login screen's sign-up button; returns the login screen. */
    static LoginActivity signUp(String email) {
        // The push token that sign-up sends, handed over as the messaging host does.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-" + email));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.signup_click(null);
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, nextStarted()).setup().get();
        signup.emailLayout.getEditText().setText(email);
        signup.passwordLayout.getEditText().setText(PASSWORD);
        signup.signup_click(null);
        // Lets the sign-up request's result be handled on the main looper before login.
        idle();
        return login;
    }

    /** Types the e-mail and password into the login screen and presses login. */
    static void logIn(LoginActivity login, String email, String password) {
        login.emailLayout.getEditText().setText(email);
        login.passwordLayout.getEditText().setText(password);
        login.login_click(null);
        idle();
    }

    /** Types the nickname into the character screen's create dialog and confirms it. */
    static void createCharacter(CharacterActivity characters, String nickname) {
        characters.create_character_click(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(nickname);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Signs up, logs in, creates the character and starts it, all through the program's screens
     * and requests; returns the MainActivity that the program started, with PlayerState loaded.
     */
    static MainActivity enterGame(String email, String nickname) {
        logIn(signUp(email), email, PASSWORD);
        CharacterActivity characters = Robolectric.buildActivity(CharacterActivity.class, nextStarted()).setup().get();
        // Applies the character list's result before the create dialog adds to it.
        idle();
        createCharacter(characters, nickname);
        RecyclerView list = characters.characterList;
        // The RecyclerView makes no view holders until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition(0) returns null; 800 px is tall enough for the first
        // row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        ((CharacterListAdapter.CharacterViewHolder) list.findViewHolderForAdapterPosition(0)).startButton.performClick();
        // The start button's request must finish before nextStarted() holds the MainActivity
        // intent.
        idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        idle();
        return main;
    }
}
