/*
 * One callback object that fills several roles, with kind and target fixed at construction. As an
 * RxJava Function it counts retry attempts, and as a Consumer it handles Retrofit responses for
 * the arena list and the guild lookup. onResult handles raid, world-boss lobby and world-boss
 * battle messages, and subscribe closes a SocketClient. matches compares chat nicknames, and call
 * reports a guild PvP win. Each method casts target to its own type, so the target passed in must
 * suit the method that will be called.
 */
package app.listeners;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import retrofit2.Response;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.adapter.ArenaAdapter;
import app.battle.SoundManager;
import app.battle2.GuildStats;
import app.battle2.GuildStats2;
import app.battle2.PlayerState;
import app.util.Callback;
import app.callback.DefeatCallback;
import app.util.ItemMatcher;

import com.telvero.colosseum2.Arena1Activity;
import com.telvero.colosseum2.GuildPvpActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.SplashActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.ChatModel;
import com.telvero.colosseum2.model.GuildModel;
import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.MyApplication;
import com.telvero.colosseum2.util.SocketClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class MessageDispatcher implements Consumer, DefeatCallback, CompletableOnSubscribe,
    Callback, Function, ItemMatcher {
  /**
   * kind only picks a branch in onResult and accept; apply, matches, subscribe and call ignore it.
   */
  public final int kind;
  /**
   * Holds the activity, counter, chat model or socket client that the called method casts to.
   */
  public final Object target;

  @Override
  public final Object apply(Object obj) {
    AtomicInteger newValue = (AtomicInteger) this.target;
    Throwable e = (Throwable) obj;
    int def = SplashActivity.defaultCode;
    // Gives up with the error once four attempts have been made
    return newValue.getAndIncrement() >= 4 ? Flowable.error(e) : Flowable.timer(1, TimeUnit.SECONDS);
  }

  @Override
  public final void onResult(Object obj) {
    // obj is a List whose layout depends on kind. Kinds 3, 5 and 6 are handled by name, and every
    // other kind is read as a world-boss damage message.
    int kind = this.kind;
    Object user = null;
    switch (kind) {
      case 3:
        {
          RaidActivity raidActivity = (RaidActivity) this.target;
          List list = (List) obj;
          // isEnded makes the raid-end handling run once, so a repeated end message does not show
          // a second dialog or cancel the timer again.
          if (raidActivity.isEnded) {
            return;
          }
          raidActivity.isEnded = true;
          raidActivity.pendingTimer.cancel();
          raidActivity.potion3Button.setVisibility(8);
          raidActivity.bossButton.setVisibility(8);
          androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(raidActivity);
          builder.setTitle(R.string.raid_say_04);
          builder.setPositiveButton(R.string.ok, null);
          builder.setCancelable(false);
          builder.show();
          return;
        }
      case 5:
        {
          WorldBoss2LobbyActivity worldBoss2LobbyActivity = (WorldBoss2LobbyActivity) this.target;
          List list = (List) obj;
          boolean flag = WorldBoss2LobbyActivity.bossOngoing;
          worldBoss2LobbyActivity.getClass();
          // Indexes 1 to 5 hold name, guild, id, current HP and title id, and index 0 is not read.
          String name = list.get(1).toString();
          String string = list.get(2).toString();
          int id = ((Integer) list.get(3)).intValue();
          int hpNow = ((Integer) list.get(4)).intValue();
          int titleId = ((Integer) list.get(5)).intValue();
          // A null or empty player guild becomes "", so a player with no guild sees users whose
          // guild string is empty placed first.
          String guildName = !TextUtils.isEmpty(PlayerState.instance.guildName) ? PlayerState.instance.guildName : "";
          TowerWarUserModel user2 = new TowerWarUserModel(id, name, string, hpNow, titleId);
          // Members of the player's own guild are listed first
          if (string.equals(guildName)) {
            worldBoss2LobbyActivity.userList.add(0, user2);
            worldBoss2LobbyActivity.adapter.notifyItemInserted(0);
          } else {
            worldBoss2LobbyActivity.userList.add(user2);
            worldBoss2LobbyActivity.adapter.notifyItemInserted(worldBoss2LobbyActivity.userList.size() - 1);
          }
          return;
        }
      case 6:
        {
          WorldBoss2MainActivity worldBoss2MainActivity = (WorldBoss2MainActivity) this.target;
          List list = (List) obj;
          int def = WorldBoss2MainActivity.DEFAULT_DUNGEON;
          worldBoss2MainActivity.getClass();
          // Index 1 scales the cooldown: 4 becomes 4 * 750 = 3000 for the MainCountdownTimer.
          int intValue = ((Integer) list.get(1)).intValue();
          // A paused animation or a live cooldownTimer makes the message a no-op, so blizzard
          // effects do not stack.
          if (worldBoss2MainActivity.animationPaused) {
            return;
          }
          if (worldBoss2MainActivity.cooldownTimer != null) {
            return;
          }
          worldBoss2MainActivity.animationPaused = true;
          worldBoss2MainActivity.blizzardIcon.setVisibility(0);
          worldBoss2MainActivity.cooldownTimer = new MainCountdownTimer(worldBoss2MainActivity, intValue * 750);
          worldBoss2MainActivity.cooldownTimer.start();
          Toast.makeText(worldBoss2MainActivity, "\ube14\ub9ac\uc790\ub4dc", 0).show();
          SoundManager.SoundEffect effect = SoundManager.SoundEffect.Blizzard;
          SoundManager.instance.play(effect);
          return;
        }
      default:
        WorldBossActivity worldBossActivity = (WorldBossActivity) this.target;
        List list = (List) obj;
        int def = WorldBossActivity.ZERO_VALUE;
        worldBossActivity.getClass();
        // Message layout: nickname, "c" for a critical hit, damage
        String nickname = list.get(0).toString();
        // Each field is removed after it is read, so the caller's list loses its first three
        // entries.
        list.remove(0);
        boolean cri = list.get(0).equals("c");
        list.remove(0);
        int damage = ((Integer) list.get(0)).intValue();
        list.remove(0);
        // Linear search for the first lobby user with this nickname. user stays null when there is
        // no match.
        Iterator iter = worldBossActivity.userList.iterator();
        while (true) {
          if (iter.hasNext() == false) {
            break;
          }
          Object object = iter.next();
          TowerWarUserModel towerWarUserModel = (TowerWarUserModel) object;
          if (towerWarUserModel.getNickname().equals(nickname)) {
            user = object;
            break;
          }
        }
        TowerWarUserModel user3 = (TowerWarUserModel) user;
        if (user3 != null) {
          user3.setDamage(damage);
          user3.setCri(cri);
          // Zero or negative damage still updates the shown damage and crit flag but leaves HP
          // unchanged.
          if (damage > 0) {
            user3.setHpNow(user3.getHpNow() - damage);
          }
          worldBossActivity.adapter.notifyItemChanged(worldBossActivity.userList.indexOf(user3));
        } else if (PlayerState.instance.nickname.equals(nickname)) {
          if (damage > 0) {
            PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() - ((long) damage));
          }
          worldBossActivity.showDamageText(damage + "", cri, worldBossActivity.rootLayout, R.id.pb_myhp, null);
          worldBossActivity.myHpBar.setProgress((int) PlayerState.instance.getHpNow());
          // Respawn starts only when HP falls below 1 and no mainTimer exists, so further hits
          // while down do not start a second BossCountdownTimer3.
          if (PlayerState.instance.getHpNow() < 1 && worldBossActivity.mainTimer == null) {
            worldBossActivity.isRespawning = true;
            worldBossActivity.isEffectsDisabled = false;
            worldBossActivity.encourageIcon.setVisibility(8);
            worldBossActivity.blizzardIcon.setVisibility(8);
            worldBossActivity.respawnBar.setVisibility(0);
            Toast.makeText(worldBossActivity, R.string.statue_war_die, 0).show();
            worldBossActivity.mainTimer = new BossCountdownTimer3(worldBossActivity);
            worldBossActivity.mainTimer.start();
          }
          return;
        } else {
          // Messages about nicknames that are neither listed nor the player's own are dropped.
          return;
        }
    }
  }

  @Override
  public final boolean matches(Object obj) {
    ChatModel chatModel = (ChatModel) this.target;
    ChatModel chatModel2 = (ChatModel) obj;
    return chatModel2.getNickname().equals(chatModel.getNickname());
  }

  public MessageDispatcher(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void accept(Object obj) {
    int kind = this.kind;
    switch (kind) {
      case 0:
        {
          Arena1Activity arena1Activity = (Arena1Activity) this.target;
          Response apiResponse = (Response) obj;
          int def = Arena1Activity.PVP_DEFAULT;
          arena1Activity.setProgressVisible(false);
          // Any code other than 200 is toasted as a bare number and the arena screen closes, and
          // this happens after the progress indicator is hidden.
          if (apiResponse.code() != 200) {
            Toast.makeText(arena1Activity, apiResponse.code() + "", 0).show();
            arena1Activity.finish();
            return;
          }
          arena1Activity.pvpLoading = true;
          arena1Activity.pvpList.setAdapter(new ArenaAdapter((List) apiResponse.body()));
          return;
        }
      default:
        MainActivity mainActivity = (MainActivity) this.target;
        Response apiResponse = (Response) obj;
        boolean flag = MainActivity.isActive;
        mainActivity.getClass();
        String message;
        // MyGuildActivity opens only for a 200 response with a body and at least one member. An
        // empty member list toasts "Guild not found" and other failures toast the status code.
        if (apiResponse.code() == 200 && apiResponse.body() != null) {
          if (((GuildModel) apiResponse.body()).getMembers().size() != 0) {
            // Guild data is built from the response before the new activity starts.
            GuildStats2.build((GuildModel) apiResponse.body());
            Intent intent = new Intent(mainActivity, MyGuildActivity.class);
            mainActivity.startActivity(intent);
            return;
          }
          message = "Guild not found";
        } else {
          message = apiResponse.code() + "";
        }
        Toast.makeText(mainActivity, message, 0).show();
        return;
    }
  }

  @Override
  public final void subscribe(CompletableEmitter upstream) {
    SocketClient socketClient = (SocketClient) this.target;
    socketClient.getClass();
    // Closes the socket and its streams before marking the subscription disposed
    try {
      if (socketClient.socket != null) {
        socketClient.socket.close();
        // Each field is nulled after closing, so a repeated subscribe skips what is already
        // closed.
        socketClient.socket = null;
      }
      if (socketClient.outputStream != null) {
        socketClient.outputStream.close();
        socketClient.outputStream = null;
      }
      if (socketClient.inputStream != null) {
        socketClient.inputStream.close();
        socketClient.inputStream = null;
      }
      // writer has no null check, unlike the fields above, so it must exist when this runs.
      socketClient.writer.closeOutput();
      upstream.onComplete();
    } catch (IOException e) {
      upstream.onError(e);
    }
  }

  @Override
  public final void call() {
    GuildPvpActivity activity = (GuildPvpActivity) this.target;
    activity.battleEnded = true;
    new AlertDialog.Builder(activity).setTitle(R.string.win).setPositiveButton(R.string.ok, null).create().show();
    // The request body pairs the player's guild name with the opponent's guild name from
    // GuildStats.instance.
    HashMap<String, String> map = new HashMap<>();
    map.put("myGuildName", PlayerState.instance.guildName);
    map.put("enemyGuildName", GuildStats.instance.guildName);
    // The request runs on a background scheduler and its result is delivered on the main thread.
    Single request = MyApplication.getApiService().reportGuildPvpWin(map).subscribeOn(Schedulers.io());
    Scheduler scheduler = AndroidSchedulers.mainThread();
    SingleObserveOn res = new SingleObserveOn<>(request, scheduler);
    // GuildPvpJoinObserver receives the server's reply on the main thread.
    res.subscribe(new GuildPvpJoinObserver(activity));
  }
}
