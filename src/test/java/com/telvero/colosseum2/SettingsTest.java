/*
 * Drives the settings screen opened from the lobby's settings icon. openSettings taps the icon,
 * builds the started SettingsActivity and returns its preference fragment, and click presses a
 * preference by key as a tap on its row would. The tests check each preference's effect on the
 * shared chat and sound managers, on the default SharedPreferences and on the server.
 */
package com.telvero.colosseum2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import app.battle.ChatManager;
import app.battle.SoundManager;
import app.battle2.PlayerState;

import com.telvero.colosseum2.util.MyApplication;

import java.util.EnumSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends GameTest {

    static SettingsActivity.SettingsFragment openSettings(MainActivity main) {
        LobbyTest.tap(main, R.id.iv_setting);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted()).setup().get();
        idle();
        return (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    static void click(SettingsActivity.SettingsFragment fragment, String key) {
        fragment.findPreference(key).performClick();
    }

    @Test
    public void nicknameChangeCostsGemsAndRenamesOnTheServer() {
        MainActivity main = enterGame("rename@example.com", "OldName");
        SettingsActivity.SettingsFragment settings = openSettings(main);
        // The rename costs 200 gems: 199 is refused with the not-enough-gem toast, while 250
        // leaves 50 after the rename.
        PlayerState.instance.setGem(199);
        click(settings, "change_nickname");
        assertEquals(main.getString(R.string.not_enough_gem), ShadowToast.getTextOfLatestToast());

        PlayerState.instance.setGem(250);
        click(settings, "change_nickname");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("NewName");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("NewName", PlayerState.instance.nickname);
        assertEquals(50, PlayerState.instance.getGemCount());
        // The server must answer for the character under the new nickname (200) and no longer
        // under the old one (404).
        assertEquals(200, MyApplication.getApiService().loadCharacter("rename@example.com", "NewName").blockingGet().code());
        assertEquals(404, MyApplication.getApiService().loadCharacter("rename@example.com", "OldName").blockingGet().code());
    }

    @Test
    public void switchesBlockListAndLogout() {
        MainActivity main = enterGame("prefs@example.com", "Prefs");
        SettingsActivity.SettingsFragment settings = openSettings(main);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        click(settings, "turn_off_normal_chat");
        assertTrue(ChatManager.instance.normalChatDisabled);
        assertTrue(prefs.getBoolean("turn_off_normal_chat", false));
        click(settings, "chat_transparent");
        assertTrue(prefs.getBoolean("chat_transparent", false));
        // Before any switch is touched every SoundEffect has been loaded and the lobby music is
        // playing.
        assertEquals(EnumSet.allOf(SoundManager.SoundEffect.class), SoundManager.instance.sounds.keySet());
        assertEquals("bgmob.ogg", SoundManager.instance.musicName);
        assertTrue(SoundManager.instance.mediaPlayer.isPlaying());
        click(settings, "bgm");
        assertFalse(prefs.getBoolean("bgm", true));
        // Turning bgm off stores false and stops the playing music at once, not only at the next
        // screen.
        assertFalse(SoundManager.instance.mediaPlayer.isPlaying());
        click(settings, "effect");
        assertFalse(prefs.getBoolean("effect", true));

        click(settings, "block_list");
        assertEquals(BlockListActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(settings, "logout");
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logout returns to the splash screen and removes the stored email.
        assertNull(prefs.getString("email", null));
    }
}
