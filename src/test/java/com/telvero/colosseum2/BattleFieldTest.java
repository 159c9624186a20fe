package com.telvero.colosseum2;

import static com.telvero.colosseum2.RaidTest.useSocketThreads;
import static com.telvero.colosseum2.RaidTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BattleFieldLiveAdapter;
import app.base.GameActivity;
import app.base.PacketWriter;
import app.battle2.PlayerState;

import com.telvero.colosseum2.model.BattleFieldModel;

import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The battlefield over its socket: entering a stage, fighting the others there, and leaving. */
public class BattleFieldTest extends GameTest {

    /** Another player on the stage, connected as its client would be: it outlasts a blow and kills with one. */
    static Socket rival(String nickname, int stage) throws IOException {
        // The host property and port 17842 must match the server the battlefield screen connects
        // to.
        Socket socket = new Socket(System.getProperty("colosseum.socket.host"), 17842);
        PacketWriter packet = new PacketWriter();
        // The field order must match what the server reads in sequence: int 0, the stage, the
        // nickname, then an empty string.
        packet.writeInt(0);
        packet.writeInt(stage);
        packet.writeString(nickname);
        packet.writeString("");
        // Nine stat ints in a fixed order. These values let the rival survive one blow and kill
        // with one.
        for (int stat : new int[] {60, 1000000, 1000000, 0, 10, 0, 100000, 100000, 0}) packet.writeInt(stat);
        socket.getOutputStream().write(packet.toByteArray());
        return socket;
    }

    static BattleFieldModel row(BattleFieldActivity field, String nickname) {
        // The first row with that nickname, or null before the rival appears and after it leaves.
        for (BattleFieldModel model : field.battleList) if (model.getNickname().equals(nickname)) return model;
        return null;
    }

    /** Enters battlefield stage 50 from the main screen's menu, as the player does. */
    static ActivityController<BattleFieldActivity> enterStage50(String email, String nickname) throws InterruptedException {
        MainActivity main = enterGame(email, nickname);
        PlayerState.instance.setAgilityBonus(50); // the highest stage reached
        // At 0 HP the battlefield turns the player away, and the menu takes clicks again a second later.
        long hp = PlayerState.instance.getHpNow();
        PlayerState.instance.setHpNow(0);
        main.battleField_click(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // HP is restored after the refused attempt, so the second click gets in.
        PlayerState.instance.setHpNow(hp);
        main.battleField_click(null);
        // The menu takes clicks again a second after the entrance times came.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_battlefield_50).performClick();
        Intent intent = nextStarted();
        assertEquals(50, intent.getIntExtra("stage", 0));

        useSocketThreads();
        // On a device only this main screen is left alive now; the battlefield counts the live screens.
        GameActivity.activeActivities.retainAll(Collections.singleton(main));
        ActivityController<BattleFieldActivity> screen = Robolectric.buildActivity(BattleFieldActivity.class, intent).setup();
        // The connection opens off the main thread, so nothing can be sent until its stream
        // exists.
        waitFor(() -> screen.get().connection.outputStream != null);
        return screen;
    }

    @Test
    public void enterFightAndLeaveTheBattlefield() throws Exception {
        BattleFieldActivity field = enterStage50("field@t6.test", "fighter").get();
        // Closing this socket at the end of the block is what makes the rival leave the list
        // below.
        try (Socket rival = rival("rival", 50)) {
            waitFor(() -> row(field, "rival") != null);
            BattleFieldModel target = row(field, "rival");
            // A newcomer can be hit once it has been on the stage for a second.
            Thread.sleep(1100);
            // Laid out so the rival's row has a view holder to click.
            RecyclerView list = field.findViewById(R.id.rv);
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            ((BattleFieldLiveAdapter.BattleFieldLiveHolder) list.findViewHolderForAdapterPosition(field.battleList.indexOf(target))).rowLayout.performClick();
            // Any drop below the 100000 the rival joined with shows the blow landed.
            waitFor(() -> target.getHpNow() < 100000);
        }
        // The rival's connection ended: it leaves the list.
        waitFor(() -> row(field, "rival") == null);

        // With no one left to fight, a second back press within 2 s runs away and the screen closes.
        field.onBackPressed();
        field.onBackPressed();
        waitFor(field::isFinishing);
    }

    @Test
    public void playerKilledOnTheBattlefieldIsToldAndLeaves() throws Exception {
        ActivityController<BattleFieldActivity> screen = enterStage50("fallen@t6.test", "fallen");
        BattleFieldActivity field = screen.get();
        try (Socket rival = rival("slayer", 50)) {
            waitFor(() -> row(field, "slayer") != null);
            PacketWriter blow = new PacketWriter();
            // int 2, then the nickname of the player the blow is aimed at.
            blow.writeInt(2);
            blow.writeString("fallen");
            rival.getOutputStream().write(blow.toByteArray());
            // The stage button hides when the player dies. Waiting on it avoids a fixed sleep.
            waitFor(() -> field.stageButton.getVisibility() == View.GONE);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(field.getString(R.string.you_died), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Death refills HP to max.
            assertEquals(PlayerState.instance.getHpMax(), PlayerState.instance.getHpNow());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(field.isFinishing());
            screen.destroy();
        }
    }

    @Test
    public void playerWhoTakesOnTheStageBossFalls() throws Exception {
        ActivityController<BattleFieldActivity> screen = enterStage50("bold@t6.test", "bold");
        BattleFieldActivity field = screen.get();
        // The boss's blows go through the server, which tells the player of its own death.
        waitFor(() -> {
            // Taps again on every poll, since it may take more than one tap before the player
            // falls.
            field.stageButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            return field.stageButton.getVisibility() == View.GONE;
        });
        // Death also clears the list of other players.
        assertTrue(field.battleList.isEmpty());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(field.getString(R.string.you_died), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(field.isFinishing());
        screen.destroy();
    }
}
