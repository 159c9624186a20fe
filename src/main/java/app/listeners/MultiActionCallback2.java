/*
 * Bundles several callbacks, each casting the captured target to the screen or client chosen by
 * kind. onHit sends a hit packet over the battlefield socket. accept handles, by kind, an arena
 * error, the battlefield entry check on the main screen, the version check on the splash screen,
 * or a raw packet write for any other kind. onResult handles a lobby start notice or restores HP
 * for the world boss party. The casts assume target matches kind, so a mismatched pair fails with
 * ClassCastException.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.Arena1Activity;
import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.SplashActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.SocketClient;

import app.base.PacketWriter;
import app.battle.SoundManager;
import app.battle2.BaseStats;
import app.battle2.PlayerState;
import app.mapper.CollectionMapper;
import app.util.Callback;
import app.util.CollectionUtils;
import app.util.DamageListener;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Callback holding one captured target; the kind selects which action runs.
 */
public final class MultiActionCallback2 implements Consumer, DamageListener, Callback {
	public final int kind;
	public final Object target;

	public MultiActionCallback2(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onHit(Integer index, Boolean critical, Object event) {
		// onHit ignores kind, so an instance used as a DamageListener must be built with a
		// BattleFieldActivity target.
		final BattleFieldActivity outer = (BattleFieldActivity) target;
		SocketClient client = outer.connection;
		PacketWriter pw = outer.packetWriter;
		// Packet layout in order: int 3, then the string c for a critical hit or n for a normal
		// one, then the int index, all written into the activity's writer before sending.
		pw.writeInt(3);
		pw.writeString(critical.booleanValue() ? "c" : "n");
		pw.writeInt(index);
		client.sendBytes(pw.toByteArray());
	}

	@Override
	public void accept(Object value) {
		switch (kind) {
			case 0: {
				final Arena1Activity outer = (Arena1Activity) target;
				final Throwable e = (Throwable) value;
				// Shows the error message and closes the arena screen.
				Toast.makeText(outer, e.getMessage(), Toast.LENGTH_SHORT).show();
				outer.finish();
				return;
			}
			case 2: {
				final MainActivity outer = (MainActivity) target;
				Response response = (Response) value;
				// Scheduled before the response is examined, so the main screen's flag is reset
				// after 1 s whether or not a dialog opens.
				new Handler().postDelayed(new ResetFlagRunnable(0, outer), 1000L);
				String msg;
				if (response.code() == 200) {
					// The body is read as two times: index 0 is the opening time and index 1 the
					// closing time.
					DateTime[] battleField = (DateTime[]) response.body();
					DateTime open = battleField[0];
					DateTime close = battleField[1];
					// The dialog opens when there is no opening time or it is not after the
					// closing time. Otherwise a toast shows when entry opens, formatted as
					// HH:mm:ss in the device's time zone.
					if (open == null || !open.toDateTime().isAfter(close)) {
						View layout = View.inflate(outer, R.layout.dialog_battle_field, null);
						Button fifty = (Button) layout.findViewById(R.id.btn_battlefield_50);
						Button seventyFive = (Button) layout.findViewById(R.id.btn_battlefield_75);
						Button hundred = (Button) layout.findViewById(R.id.btn_battlefield_100);
						Button hundredTwentyFive = (Button) layout.findViewById(R.id.btn_battlefield_125);
						Button hundredFifty = (Button) layout.findViewById(R.id.btn_battlefield_150);
						Button twoHundred = (Button) layout.findViewById(R.id.btn_battlefield_200);
						AlertDialog.Builder builder = new AlertDialog.Builder(outer);
						String title = outer.getString(R.string.battle_field);
						builder.setTitle(title);
						builder.setView(layout);
						builder.setOnDismissListener(new ResetFlagOnDismissListener(outer));
						builder.setPositiveButton(R.string.ok, null);
						builder.setNegativeButton(R.string.cancel, null);
						final Dialog dialog = builder.create();
						dialog.show();
						// Listeners are attached after show(). Each of the six level buttons gets
						// a different listener class, and every one receives the activity, the
						// dialog and 1.
						fifty.setOnClickListener(new ButtonClickListener(outer, dialog, 1));
						seventyFive.setOnClickListener(new MultiActionClickListener2(outer, dialog, 1));
						hundred.setOnClickListener(new ButtonClickListener4(outer, dialog, 1));
						hundredTwentyFive.setOnClickListener(new StageDialogClickListener(outer, dialog, 1));
						hundredFifty.setOnClickListener(new StageClickListener(outer, dialog, 1));
						twoHundred.setOnClickListener(new ButtonClickListener5(outer, dialog, 1));
						return;
					}
					msg = outer.getString(R.string.battle_field_entrance_time, open.toDateTime().withZone(DateTimeZone.getDefault()).toString("HH:mm:ss"));
				} else {
					// A non-200 status is shown as its bare number, for example 503.
					msg = response.code() + "";
				}
				Toast.makeText(outer, msg, Toast.LENGTH_SHORT).show();
				return;
			}
			case 3: {
				final SplashActivity outer = (SplashActivity) target;
				Response response = (Response) value;
				if (response.code() == 200 && response.body() != null) {
					try {
						Map map = (Map) response.body();
						// The code value is read as a Double and truncated to int. A missing key
						// causes NullPointerException and a different type ClassCastException, and
						// the catch below handles both.
						int code = (int) ((Double) map.get("code")).doubleValue();
						boolean force = (Boolean) map.get("importance");
						// Compares against the installed versionCode; a getPackageInfo failure is
						// also caught below.
						int versionCode = outer.getPackageManager().getPackageInfo(outer.getPackageName(), 0).versionCode;
						// Only a strictly newer server code prompts an update; equal codes, such
						// as 42 and 42, go straight to autoLogin.
						if (code > versionCode) {
							AlertDialog.Builder builder = new AlertDialog.Builder(outer);
							builder.setTitle(R.string.notice);
							builder.setMessage(R.string.new_update_available);
							builder.setPositiveButton(R.string.ok, new PurchaseUpdateDialogListener(1, outer));
							// a mandatory update offers no way to skip it
							if (!force) {
								builder.setNegativeButton(R.string.cancel, new SplashRetryListener(outer));
							}
							// The dialog cannot be cancelled, so back presses and outside taps
							// cannot dismiss it without a button choice.
							builder.setCancelable(false);
							builder.show();
						} else {
							outer.autoLogin();
						}
					} catch (Exception e) {
						AlertDialog.Builder builder = new AlertDialog.Builder(outer);
						builder.setTitle("ERROR");
						builder.setMessage(e.getMessage());
						builder.show();
					}
					return;
				} else {
					// A non-200 status or an empty body shows the status code and does not
					// continue to login.
					AlertDialog.Builder builder = new AlertDialog.Builder(outer);
					builder.setTitle("ERROR");
					builder.setMessage(response.code() + "");
					builder.show();
					return;
				}
			}
			default: {
				// Fallback for every kind other than 0, 2 and 3, including kind 1: target is a
				// SocketClient and value is the bytes to send.
				final SocketClient client = (SocketClient) target;
				final byte[] packet = (byte[]) value;
				try {
					// Writes and flushes under the client's lock so packets from different threads
					// do not interleave on the stream.
					synchronized (client.lock) {
						client.outputStream.write(packet);
						client.outputStream.flush();
					}
				} catch (Exception e) {
					// Any write failure goes to the client's listener instead of being rethrown.
					client.listener.onFailure(e);
				}
				return;
			}
		}
	}

	@Override
	public void onResult(Object result) {
		switch (kind) {
			case 4: {
				// Kind 4 tells the lobby that the battle has already started and closes it.
				final WorldBoss2LobbyActivity outer = (WorldBoss2LobbyActivity) target;
				Toast.makeText(outer, R.string.already_started, Toast.LENGTH_SHORT).show();
				outer.finish();
				return;
			}
			default: {
				// Every other kind treats target as the world boss main screen and result as a
				// list whose element 1 is the level.
				final WorldBoss2MainActivity outer = (WorldBoss2MainActivity) target;
				final List values = (List) result;
				final int level = (Integer) values.get(1);
				// Restores only the users that pass CollectionMapper(8).
				List others = (List) CollectionUtils.filter(outer.users, new CollectionMapper(8));
				// restore (level * 5% + 50%) of max HP, capped at max HP
				for (int i = 0; i < others.size(); i++) {
					TowerWarUserModel tower = (TowerWarUserModel) others.get(i);
					double hpNow = tower.getHpNow();
					// For example, level 2 gives a factor of 0.6, so with max 1000 and current 300
					// the result is 900; the cast to int drops any fraction.
					tower.setHpNow((int) ((level * 0.05 + 0.5) * tower.getHpMax() + hpNow));
					if (tower.getHpNow() > tower.getHpMax()) {
						tower.setHpNow(tower.getHpMax());
					}
					// Notifies the adapter at the user's position in the full list, not in the
					// filtered one.
					outer.adapter.notifyItemChanged(outer.users.indexOf(tower));
				}
				// The player heals only while alive; a player at 0 HP stays down.
				if (PlayerState.instance.getHpNow() > 0L) {
					BaseStats player = PlayerState.instance;
					double hpNow = player.getHpNow();
					player.setHpNow((int) ((level * 0.05 + 0.5) * PlayerState.instance.getHpMax() + hpNow));
					if (PlayerState.instance.getHpNow() > PlayerState.instance.getHpMax()) {
						BaseStats capped = PlayerState.instance;
						capped.setHpNow(capped.getHpMax());
					}
					outer.myHpBar.setProgress((int) PlayerState.instance.getHpNow());
					Toast.makeText(outer, "\ub808\uc2a4\ud1a0\ub808\uc774\uc158", Toast.LENGTH_SHORT).show();
					SoundManager.instance.play(SoundManager.SoundEffect.Restoration);
				}
				return;
			}
		}
	}
}
