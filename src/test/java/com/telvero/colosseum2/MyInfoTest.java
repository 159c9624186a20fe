/*
 * Spends ability points and skill points on the my-info screen and reads the results from its text
 * views. Each stat or skill tap opens a confirm dialog that pressOk accepts. typeAndPressOk first
 * fills the amount field used by the multi-point buttons. waitMs between taps lets main-looper
 * time pass before the next tap.
 */
package com.telvero.colosseum2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyInfoTest extends GameTest {

    static MyInfoActivity openMyInfo(MainActivity main) {
        LobbyTest.tap(main, R.id.iv_myinfo);
        return Robolectric.buildActivity(MyInfoActivity.class, nextStarted()).setup().get();
    }

    /**
     * Accepts the latest AppCompat dialog and idles so the point is spent before the caller reads
     * the views.
     */
    static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void typeAndPressOk(String text) {
        // Expects the amount field to be the first child of the dialog's custom panel.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        pressOk();
    }

    @Test
    public void abilityPointsAreSpentOnStats() {
        MainActivity main = enterGame("myinfo@example.com", "Stats");
        // A new character holds 3 points; reaching level 2 grants two more.
        PlayerState.instance.gainExp(PlayerState.instance.getExpNext());
        MyInfoActivity info = openMyInfo(main);
        assertEquals("STR : 0", info.strView.getText().toString());
        assertEquals("AP : 5", info.apView.getText().toString());

        // Each single tap spends one point, so three taps bring AP from 5 down to 2.
        info.str_click(null);
        pressOk();
        assertEquals("STR : 1", info.strView.getText().toString());
        LobbyTest.waitMs(300);
        info.dex_click(null);
        pressOk();
        assertEquals("DEX : 1", info.dexView.getText().toString());
        LobbyTest.waitMs(300);
        info.con_click(null);
        pressOk();
        assertEquals("CON : 1", info.conView.getText().toString());
        assertEquals("AP : 2", info.apView.getText().toString());
        // Several points at once, from the second row, shown only while AP is 5 or more.
        assertEquals(View.INVISIBLE, info.conLayout2.getVisibility());
        // setEnergy sets the AP count directly; refreshStats redraws the screen so the second row
        // appears.
        PlayerState.instance.setEnergy(5);
        info.refreshStats();
        LobbyTest.waitMs(300);
        info.con2_click(null);
        // Five points go to CON in one step: 1 + 5 = 6, and AP falls from 5 to 0.
        typeAndPressOk("5");
        assertEquals("CON : 6", info.conView.getText().toString());
        assertEquals("AP : 0", info.apView.getText().toString());

        // With no points left the tap opens no dialog.
        LobbyTest.waitMs(300);
        // Compares dialog identity: the latest dialog stays the same object, which shows the tap
        // opened nothing.
        Dialog last = ShadowDialog.getLatestDialog();
        info.con_click(null);
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void skillPointsRaiseEachSkillOnce() {
        MainActivity main = enterGame("skills@example.com", "Skills");
        // setStatPoints sets the SP count directly: five points, one for each skill.
        PlayerState.instance.setStatPoints(5);
        MyInfoActivity info = openMyInfo(main);
        assertEquals("SP 5", info.spView.getText().toString());
        info.btn_resurrection_click(null);
        pressOk();
        // A second passes between skill taps before the next button is pressed.
        LobbyTest.waitMs(1000);
        info.btn_restoration_click(null);
        pressOk();
        LobbyTest.waitMs(1000);
        info.btn_encourage_click(null);
        pressOk();
        LobbyTest.waitMs(1000);
        info.btn_blizzard_click(null);
        pressOk();
        LobbyTest.waitMs(1000);
        info.btn_recall_click(null);
        pressOk();
        assertEquals("SP 0", info.spView.getText().toString());
        // Each skill button's text shows its new level, 1.
        for (Button skill : new Button[] {info.resurrectionButton, info.restorationButton, info.encourageButton, info.blizzardButton, info.recallButton}) {
            assertEquals("1", skill.getText().toString());
        }
        assertTrue(LobbyTest.closesFromToolbar(info));
    }
}
