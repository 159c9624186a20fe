package com.telvero.colosseum2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;

/**
 * Runs the program under Robolectric against the server stand-ins: starts them once, does what the
 * Android host does for the manifest (Firebase's init provider), and runs the client's I/O calls
 * in place so that each result is on the main looper when the test idles it.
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
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.telvero.colosseum2.firebaseinitprovider");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the program started, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
