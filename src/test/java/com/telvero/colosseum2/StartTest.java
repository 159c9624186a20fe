/*
 * Launches the splash screen with no login set up and checks that it opens the login screen and
 * then finishes itself.
 */
package com.telvero.colosseum2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends GameTest {

    @Test
    public void splashWithNoSavedLoginOpensLogin() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();

        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing is true once the splash has called finish, so it does not stay behind the
        // login screen.
        assertTrue(splash.get().isFinishing());
    }
}
