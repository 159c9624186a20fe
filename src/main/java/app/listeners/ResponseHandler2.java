/*
 * A handler whose kind and owner cast decide what each call does. As a Consumer, it handles a
 * login error, the signup response, or a guild response. As a result callback, kind 3 builds the
 * lobby situation board dialog from unlock flags, and other kinds step the world boss HP bar and
 * its image. The third callback, b, updates player values after a reward and starts another load
 * for the shop.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.base.GameActivity;
import app.battle2.PlayerState;
import app.util.Callback;

import com.telvero.colosseum2.LoginActivity;
import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;
import com.telvero.colosseum2.SignupActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;

import java.util.List;

/**
 * Listener shared by several screens.
 * - accept: kind=0 LoginActivity error Toast, kind=2 SignupActivity register response,
 *   otherwise MyGuildActivity response
 * - handleResult: kind=3 WorldBoss2LobbyActivity situation board,
 *   otherwise WorldBoss2MainActivity boss HP update
 * - b: Shop1Activity exp boost reward
 */
public final class ResponseHandler2 implements Consumer, x2.m_2, Callback {

    /**
     * Both accept and onResult switch on this value, but on different cases, so the same kind can
     * mean different things in each.
     */
    public final int kind;
    public final GameActivity owner;

    public ResponseHandler2(GameActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void accept(final Object value) {
        // Only 0 and 2 have their own cases here. Kind 1, 3 or any other value takes the guild
        // branch.
        switch (kind) {
            case 0: {
                LoginActivity loginActivity = (LoginActivity) owner;
                Throwable throwable = (Throwable) value;
                // Hides the progress indicator before showing the error message.
                loginActivity.setProgressVisible(false);
                Toast.makeText(loginActivity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                SignupActivity signupActivity = (SignupActivity) owner;
                Response response = (Response) value;
                signupActivity.setProgressVisible(false);
                // 204 means success and closes the signup screen. 409 keeps it open with the
                // account-exists message so the user can try again.
                if (response.code() == 204) {
                    Toast.makeText(signupActivity, R.string.welcom, Toast.LENGTH_SHORT).show();
                    signupActivity.finish();
                } else if (response.code() == 409) {
                    Toast.makeText(signupActivity, R.string.already_exist_account, Toast.LENGTH_SHORT).show();
                } else {
                    // Any other status is shown as the bare number, for example "500".
                    Toast.makeText(signupActivity, "" + response.code(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                MyGuildActivity guildActivity = (MyGuildActivity) owner;
                Response response = (Response) value;
                // Anything but 204 counts as failure here, including 200. The screen backs out
                // after showing the code.
                if (response.code() != 204) {
                    Toast.makeText(guildActivity, "" + response.code(), Toast.LENGTH_SHORT).show();
                    guildActivity.onBackPressed();
                } else {
                    // guildMotto is set to "2" before the guild is reloaded.
                    PlayerState.instance.guildMotto = "2";
                    guildActivity.setProgressVisible(false);
                    guildActivity.loadGuild();
                }
                break;
            }
        }
    }

    @Override
    public void onResult(final Object result) {
        // Only kind 3 builds the board; every other kind updates the boss HP bar.
        switch (kind) {
            case 3: {
                WorldBoss2LobbyActivity lobbyActivity = (WorldBoss2LobbyActivity) owner;
                List<Integer> stages = (List) result;
                // Entries 1 to 6 are read and entry 0 is not, so the list needs at least seven
                // entries. Only the value 1 enables a button.
                boolean pocorielUnlocked = stages.get(1).intValue() == 1;
                boolean mirrorballUnlocked = stages.get(2).intValue() == 1;
                boolean mamonUnlocked = stages.get(3).intValue() == 1;
                boolean cerberosAUnlocked = stages.get(4).intValue() == 1;
                boolean cerberosBUnlocked = stages.get(5).intValue() == 1;
                boolean cerberosCUnlocked = stages.get(6).intValue() == 1;

                View dialogView = LayoutInflater.from(lobbyActivity).inflate(R.layout.activity_world_boss2_billboard, null, false);
                // The first three buttons are stored in static fields of the lobby class, so each
                // new board overwrites the previous references.
                WorldBoss2LobbyActivity.lobbyButtonH = (Button) dialogView.findViewById(R.id.btn_pocoriel);
                WorldBoss2LobbyActivity.lobbyButtonI = (Button) dialogView.findViewById(R.id.btn_mirrorball);
                WorldBoss2LobbyActivity.lobbyButtonJ = (Button) dialogView.findViewById(R.id.btn_mamon);
                Button btnCerberosA = (Button) dialogView.findViewById(R.id.btn_cerberosA);
                Button btnCerberosB = (Button) dialogView.findViewById(R.id.btn_cerberosB);
                Button btnCerberosC = (Button) dialogView.findViewById(R.id.btn_cerberosC);

                WorldBoss2LobbyActivity.lobbyButtonH.setEnabled(pocorielUnlocked);
                WorldBoss2LobbyActivity.lobbyButtonI.setEnabled(mirrorballUnlocked);
                WorldBoss2LobbyActivity.lobbyButtonJ.setEnabled(mamonUnlocked);
                btnCerberosA.setEnabled(cerberosAUnlocked);
                btnCerberosB.setEnabled(cerberosBUnlocked);
                btnCerberosC.setEnabled(cerberosCUnlocked);

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(lobbyActivity);
                dialogBuilder.setTitle(R.string.situation_board);
                AlertDialog.Builder params = dialogBuilder;
                params.setView(dialogView);
                // The dismiss listener runs however the dialog closes, including the OK button.
                params.setOnDismissListener(new SituationBoardDismissListener());
                dialogBuilder.setPositiveButton(R.string.ok, null);
                // create() comes before the click listeners are attached because each listener is
                // given this AlertDialog instance.
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();

                // Each unlock button gets its own listener object, built with the lobby and this
                // dialog.
                WorldBoss2LobbyActivity.lobbyButtonH.setOnClickListener(new DungeonType106Listener(lobbyActivity, alertDialog));
                WorldBoss2LobbyActivity.lobbyButtonI.setOnClickListener(new DungeonType107Listener(lobbyActivity, alertDialog));
                WorldBoss2LobbyActivity.lobbyButtonJ.setOnClickListener(new Dungeon108EnterListener(lobbyActivity, alertDialog));
                btnCerberosA.setOnClickListener(new Dungeon109EnterListener(lobbyActivity, alertDialog));
                btnCerberosB.setOnClickListener(new WorldBossLobbyClickListener(lobbyActivity, alertDialog));
                btnCerberosC.setOnClickListener(new ActionClickListener(0, lobbyActivity, alertDialog));
                break;
            }
            default: {
                WorldBoss2MainActivity mainActivity = (WorldBoss2MainActivity) owner;
                List<Integer> stages = (List) result;
                // The bar grows by 0.1 percent of its max. For example, a max of 100000 adds 100,
                // and a max below 1000 rounds down to 0 and changes nothing.
                int maxBossHp = mainActivity.mobHpBar.getMax();
                mainActivity.mobHpBar.setProgress(mainActivity.mobHpBar.getProgress() + ((int) (maxBossHp * 0.001d)));
                // Image thresholds are read after the increase: 20 percent or less of max shows
                // the third image, 50 percent or less the second, and above that the first. For
                // example, 49950 plus 100 is 50050 of 100000, which shows the first image.
                if (mainActivity.mobHpBar.getProgress() <= mainActivity.mobHpBar.getMax() * 0.2d) {
                    mainActivity.cerberosButton.setImageResource(R.drawable.worldboss2_kerberos3);
                } else if (mainActivity.mobHpBar.getProgress() <= mainActivity.mobHpBar.getMax() * 0.5d) {
                    mainActivity.cerberosButton.setImageResource(R.drawable.worldboss2_kerberos2);
                } else {
                    mainActivity.cerberosButton.setImageResource(R.drawable.worldboss2_kerberos1);
                }
                break;
            }
        }
    }

    // Reward for a watched ad: applies the exp boost, then loads another ad
    @Override
    public void b() {
        Shop1Activity shop1Activity = (Shop1Activity) owner;
        // Mood drops by one for each call.
        PlayerState.instance.setMood(PlayerState.instance.getMood() - 1);
        // lastLogin is copied from the shop's pendingLogin value.
        PlayerState.instance.lastLogin = shop1Activity.pendingLogin;
        // Intellect is set from getEvasion() plus 1000. For example, 500 becomes 1500.
        PlayerState.instance.setIntellect(PlayerState.instance.getEvasion() + 1000L);
        Toast.makeText(shop1Activity, "Exp boost + 1000", Toast.LENGTH_SHORT).show();
        x2.e_2.a_2 requestBuilder = new x2.e_2.a_2();
        o3.a_2.b(shop1Activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new x2.e_2(requestBuilder), new AppSubscriber());
    }
}
