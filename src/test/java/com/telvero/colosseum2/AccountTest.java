/*
 * Robolectric tests that drive the account screens end to end: sign-up, password login, saved
 * login, Google sign-in, character creation and deletion, and the main screen's network watcher.
 * They rely on inherited helpers such as signUp, logIn, enterGame and createCharacter. Each action
 * is followed by idle() before anything is checked. nextStarted() takes the next started screen's
 * intent and gives null when none was started. Because it consumes intents, several tests call it
 * only to discard one, so that a later read sees the screen they mean.
 */
package com.telvero.colosseum2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CharacterListAdapter;

import app.battle2.PlayerState;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.telvero.colosseum2.util.MyApplication;

import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends GameTest {

    /**
     * Resolves a string resource, so toast checks compare against the same text the screens show
     * rather than a literal.
     */
    static String toast(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Sign-up, login, character creation and selection; the push token signed up with comes back on the character. */
    @Test
    public void newAccountAndCharacterEnterTheGame() {
        enterGame("hero@example.com", "Hero");

        assertEquals("Hero", PlayerState.instance.nickname);
        assertEquals(1, PlayerState.instance.getLevel());
        // The title text is expected to be "token-" followed by the email, the push token that
        // enterGame signed up with.
        assertEquals("token-hero@example.com", PlayerState.instance.titleText);
    }

    /** Losing wifi while cellular is up keeps the game; losing the last network asks to log out. */
    @Test
    public void onlyTheLastNetworkLostEndsTheGame() throws InterruptedException {
        MainActivity main = enterGame("roamer@example.com", "Roamer");
        // The test calls the activity's network callback directly instead of going through the
        // system ConnectivityManager.
        ConnectivityManager.NetworkCallback watcher = main.networkCallback;
        // Ids 1 and 2 give two distinct Network objects, so the watcher can tell which one was
        // lost.
        Network wifi = ShadowNetwork.newInstance(1), cellular = ShadowNetwork.newInstance(2);
        watcher.onAvailable(wifi);
        watcher.onAvailable(cellular);
        idle();
        // The latest dialog before any loss; the later checks compare identity with it to tell
        // whether a new dialog appeared.
        Object before = ShadowDialog.getLatestDialog();
        // The system tells of a lost network from a thread of its own.
        for (Network lost : new Network[] {wifi, cellular}) {
            // onLost is run on a separate thread and joined, and idle() then lets any work it
            // handed to the main thread run before the check.
            Thread system = new Thread(() -> watcher.onLost(lost));
            system.start();
            system.join();
            idle();
            // With wifi gone but cellular still up, no new dialog may have been shown.
            if (lost == wifi) assertSame(before, ShadowDialog.getLatestDialog());
        }
        // Once cellular is lost too, a new dialog must exist.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void takenEmailAndWrongPasswordAreRefused() {
        LoginActivity login = signUp("twice@example.com");
        signUp("twice@example.com");
        assertEquals(toast(R.string.already_exist_account), ShadowToast.getTextOfLatestToast());

        // A wrong password on an existing account gets the same not_found_account toast as an
        // unknown account does in the Google test.
        logIn(login, "twice@example.com", "wrong123");
        assertEquals(toast(R.string.not_found_account), ShadowToast.getTextOfLatestToast());
        // A refused login starts no screen.
        assertNull(nextStarted());
    }

    @Test
    public void takenNicknameIsRefused() {
        logIn(signUp("names@example.com"), "names@example.com", PASSWORD);
        CharacterActivity characters = Robolectric.buildActivity(CharacterActivity.class, nextStarted()).setup().get();
        idle();
        createCharacter(characters, "Namer");
        createCharacter(characters, "Namer");

        assertEquals(toast(R.string.already_exist_nickname), ShadowToast.getTextOfLatestToast());
        // The second create with the same nickname leaves the list at one row.
        assertEquals(1, characters.characterList.getAdapter().getItemCount());
    }

    /** Types text into the dialog just shown and presses OK. */
    static void typeAndConfirm(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The row's delete button asks for "delete" typed exactly; anything else keeps the character. */
    @Test
    public void aCharacterIsDeletedOnceDeleteIsTyped() {
        logIn(signUp("deleter@example.com"), "deleter@example.com", PASSWORD);
        CharacterActivity characters = Robolectric.buildActivity(CharacterActivity.class, nextStarted()).setup().get();
        idle();
        createCharacter(characters, "Doomed");
        RecyclerView list = characters.characterList;
        // Without measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View delete = ((CharacterListAdapter.CharacterViewHolder) list.findViewHolderForAdapterPosition(0)).deleteButton;

        delete.performClick();
        // "Delete" with a capital letter is refused, so the check is case-sensitive.
        typeAndConfirm("Delete");
        assertEquals(1, list.getAdapter().getItemCount());
        delete.performClick();
        typeAndConfirm("delete");
        assertEquals(0, list.getAdapter().getItemCount());
        // The deletion is confirmed on the server side by a direct API call answering 404.
        assertEquals(404, MyApplication.getApiService().loadCharacter("deleter@example.com", "Doomed").blockingGet().code());
    }

    /** The login saved by the login screen leads past it; a saved login the server refuses is forgotten. */
    @Test
    public void splashLogsInWithTheSavedLogin() {
        logIn(signUp("saved@example.com"), "saved@example.com", PASSWORD);
        // Drops the character screen started by the login, so the next intent read belongs to the
        // splash screen.
        nextStarted();

        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        Intent next = nextStarted();
        assertEquals(CharacterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("saved@example.com", next.getStringExtra("email"));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Replaces the saved password with one the server refuses, so the splash screen's login
        // fails.
        prefs.edit().putString("password", "stale").apply();
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The refused login also removes the saved email.
        assertNull(prefs.getString("email", null));
    }

    /** Google sign-in's result, as Play services hands it back, logs in an account the server knows. */
    @Test
    public void googleSignInLogsInAKnownAccount() {
        LoginActivity login = signUp("google@example.com");
        assertEquals(CharacterActivity.class.getName(), googleSignIn(login, "google@example.com").getComponent().getClassName());

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An unknown account starts no screen, shows not_found_account and leaves no Firebase user
        // signed in.
        assertNull(googleSignIn(login, "stranger@example.com"));
        assertEquals(toast(R.string.not_found_account), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** Presses the Google button and returns the account as the sign-in screen would; gives the next screen started. */
    static Intent googleSignIn(LoginActivity login, String email) {
        login.privacyCheckBox.setChecked(true);
        // Clears intents left from earlier presses, so the request read below is the one this
        // press makes.
        while (shadowOf(login).getNextStartedActivityForResult() != null) {
            nextStarted();
        }
        // The button the player taps is the one SignInButton holds.
        ((ViewGroup) login.findViewById(R.id.google_signin)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // 9001 is the request code the login screen is expected to use for Google sign-in.
        assertEquals(9001, request.requestCode);
        // The same intent also sits on the plain started queue; taking it off makes the value
        // returned at the end the screen started after sign-in.
        nextStarted();
        // Builds, through Play services' zaa factory, an account that carries the given email.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", email, email, null, null, null, null, 0L, "1", new HashSet<>());
        // Delivers RESULT_OK with the account as the answer to the recorded request, as the
        // sign-in screen would.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        idle();
        // Gives null when nothing was started, which the unknown-account case relies on.
        return nextStarted();
    }
}
