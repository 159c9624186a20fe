/*
 * One class serves several callback interfaces. The int kind fixed at construction picks which
 * branch runs, and target holds the object that branch acts on: a boss screen, a shop screen or
 * fragment, a guild name, a retry counter, an analytics registry, a list adapter or a dungeon
 * screen. Each method casts target to the type its branch expects, so a mismatched kind and target
 * fails with ClassCastException only when the callback fires. Several branches write straight into
 * the PlayerState and MonsterStats singletons and into public fields of the target screen.
 */
package colosseum.callback;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.BattleFieldLiveAdapter;
import app.base.UnknownItemException;
import app.battle2.MonsterStats;
import app.battle2.PlayerState;
import app.equipment.Item;
import app.equipment.SocketableItem;
import app.listeners.SessionSubscriber;
import app.listeners.ShopFragment2;

import com.telvero.colosseum2.DungeonActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;


import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import k4.na_2;

import auth.reauth.ae;

import x2.m_2;

public final class ActionCallback implements e8.a_2.a_3, app.callback.DefeatCallback, m_2, app.util.ItemMatcher, Function, app.util.Callback, ObservableOnSubscribe {

   /**
    * Only onResult and matches read this; the other methods ignore it. Kinds used here are 0 for
    * analytics registration, 3 for the VIP product check, 5 for the guild member check and 6 for
    * the mirror ball boss screen.
    */
   public final int kind;
   public final Object target;

   /**
    * Data is cast to List for every kind. Kind 6 ignores the list's contents, re-initialises the
    * boss state and turns on the mini mirror ball. Any other kind consumes the first two entries,
    * so the caller's list is two entries shorter afterwards, and a list with fewer than two
    * entries throws.
    */
   @Override
   public final void onResult(Object data) {
      List values = (List)data;
      switch(this.kind) {
      case 6:
         WorldBoss2MainActivity bossMain = (WorldBoss2MainActivity)this.target;
         bossMain.bossState.init(true);
         bossMain.miniMirrorballButton.setVisibility(0);
         bossMain.miniMirrorballActive = true;
         break;
      default:
         WorldBossActivity boss = (WorldBossActivity)this.target;
         int staticValue = WorldBossActivity.ZERO_VALUE;
         boss.getClass();
         // The list holds the current hp followed by the max hp
         int hp = (Integer)values.get(0);
         values.remove(0);
         int maxHp = (Integer)values.get(0);
         values.remove(0);
         // Max is set before progress because ProgressBar clamps progress to the current max. For
         // example, hp 800 of 1000 would show as 500 if the old max of 500 were still in place.
         boss.mobHpBar.setMax(maxHp);
         boss.mobHpBar.setProgress(hp);
         boss.mobHpBar.setVisibility(0);
         boss.dungeonGuardianButton.setVisibility(0);
         boss.isDungeonActive = true;
      }

   }

   /**
    * Grants the reward. It costs one mood point, copies the shop's lastLogin into the player,
    * raises the stored value, refreshes the gold label, and only then requests the next ad.
    */
   @Override
   public final void b() {
      Shop1Activity activity = (Shop1Activity)this.target;
      int staticValue = Shop1Activity.ZERO_INT;
      activity.getClass();
      PlayerState player = PlayerState.instance;
      player.setMood(player.getMood() - 1);
      PlayerState.instance.lastLogin = activity.lastLogin;
      // Below level 100 the bonus is a flat 100000. From level 100 it scales with level, so level
      // 150 adds 150 × 1000 = 150000. The new total is written through setWisdom.
      if (PlayerState.instance.getLevel() < 100L) {
         PlayerState lowLevelPlayer = PlayerState.instance;
         lowLevelPlayer.setWisdom(lowLevelPlayer.getEnergyValue() + 100000L);
      } else {
         PlayerState highLevelPlayer = PlayerState.instance;
         long current = highLevelPlayer.getEnergyValue();
         long bonus = PlayerState.instance.getLevel() * 1000L;
         highLevelPlayer.setWisdom(current + bonus);
      }

      TextView goldView = activity.goldText;
      // The label is built from getEnergyValue after the update, so it already includes the bonus
      // just added.
      String formatted = activity.numberFormat.format(PlayerState.instance.getEnergyValue());
      goldView.setText(activity.getString(R.string.gold, formatted));
      // Load the next ad after the reward was granted
      x2.e_2.a_2 requestBuilder = new x2.e_2.a_2();
      x2.e_2 request = new x2.e_2(requestBuilder);
      o3.a_2.b(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request, new SessionSubscriber());
   }

   /**
    * Kind 3 matches billing products by id, kind 5 matches guild members, and any other kind
    * matches equipment against the SocketableItem held in target.
    */
   @Override
   public final boolean matches(Object item) {
      switch(this.kind) {
      case 3:
         ShopFragment2 fragment = (ShopFragment2)this.target;
         com.android.billingclient.api.ProductDetails purchase = (com.android.billingclient.api.ProductDetails)item;
         TextView progress = ShopFragment2.progressView;
         fragment.getClass();
         // Only the product id decides the result: it is true for the VIP product and false for
         // every other product.
         return purchase.getProductId().equals("com.telvero.colosseum2r.vip");
      case 5:
         String guildName = (String)this.target;
         TowerWarUserModel user = (TowerWarUserModel)item;
         // A member counts when they are in the given guild and their current hp is below 1, that
         // is 0 or negative.
         return user.getGuildName().equals(guildName) && user.getHpNow() < 1;
      default:
         SocketableItem reference = (SocketableItem)this.target;
         Item candidate = (Item)item;
         reference.getClass();
         // Item ids are grouped by slot in ranges of a hundred; match another equipped item of the same slot
         if (candidate instanceof SocketableItem) {
            SocketableItem other = (SocketableItem)candidate;
            if (reference.getId() >= 100L && reference.getId() <= 132L) {
               if (other.getId() >= 100L && other.getId() <= 132L && other.equipped && other != reference) {
                  return true;
               }
            } else if (reference.getId() >= 200L && reference.getId() <= 232L) {
               if (other.getId() >= 200L && other.getId() <= 232L && other.equipped && other != reference) {
                  return true;
               }
            } else if (reference.getId() >= 300L && reference.getId() <= 332L) {
               if (other.getId() >= 300L && other.getId() <= 332L && other.equipped && other != reference) {
                  return true;
               }
            } else if (reference.getId() >= 400L && reference.getId() <= 432L) {
               if (other.getId() >= 400L && other.getId() <= 432L && other.equipped && other != reference) {
                  return true;
               }
            } else {
               // This branch is reached only when the candidate is a SocketableItem. A reference
               // outside all five windows, such as id 150 or 600, then raises UnknownItemException
               // instead of returning false.
               if (reference.getId() < 500L || reference.getId() > 532L) {
                  throw new UnknownItemException();
               }

               if (other.getId() >= 500L && other.getId() <= 532L && other.equipped && other != reference) {
                  return true;
               }
            }
         }

         return false;
      }
   }
   
   /**
    * The AtomicInteger in target persists across calls. getAndIncrement returns 0 to 3 for the
    * first four errors, and each of those gets a one-second timer Flowable. From the fifth error
    * on (count 4), the error itself comes back as a failed Flowable.
    */
   @Override
   public final Object apply(Object error) {
      AtomicInteger attempts = (AtomicInteger)this.target;
      Throwable throwable = (Throwable)error;
      TextView progress = ShopFragment2.progressView;
      return attempts.getAndIncrement() >= 4 ? Flowable.error(throwable) : Flowable.timer(1, TimeUnit.SECONDS);
   }

   /**
    * Nothing is validated here, so kind and target must match as listed on the kind field.
    */
   public ActionCallback(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }
   
   /**
    * Runs once the deferred connector becomes available. The listener is registered under origin
    * "clx" with a fallback to "crash", and a null handle from both means registration was refused.
    */
   @Override
   public final void c(e8.b_2 provider) {
      AnalyticsRegistry registry = (AnalyticsRegistry)this.target;
      registry.getClass();
      hb.d_2 logger = hb.d_2.D;
      logger.f("AnalyticsConnector now available.");
      l6.a_2 connector = (l6.a_2)provider.get();
      // Wraps the connector so that the blocking logger built below can send events through it.
      na_2 eventLogger = new na_2(7, connector);
      AnalyticsListener listener = new AnalyticsListener();
      l6.b_2 handle = connector.a("clx", listener);
      if(handle == null){
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
          Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", (Throwable)null);
        }
        handle = connector.a("crash", listener);
        if (handle != null) {
          Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", (Throwable)null);
        }
      }
      if (handle != null) {
         logger.f("Registered Firebase Analytics listener.");
         ae receiver = new ae();
         u6.c_2 blockingLogger = new u6.c_2(eventLogger, TimeUnit.MILLISECONDS);
         // The replay and the four field writes happen under the registry's monitor. Code that
         // synchronizes on the registry therefore sees either the initial defaults or the fully
         // wired receiver and transport, never a mix.
         synchronized(registry){
            Iterator pending = registry.pendingListeners.iterator();
            while(pending.hasNext()){
              // Each listener collected before the connector arrived is handed to the new
              // receiver.
              receiver.b((v6.a_2)pending.next());
            }
            listener.appListener = receiver;
            listener.crashlyticsListener = blockingLogger;
            registry.publisher = receiver;
            registry.transport = blockingLogger;
         }
      } else {
         logger.i("Could not register Firebase Analytics listener; a listener is already registered.", null);
      }
      
   }

   /**
    * Stores the emitter on the adapter so the adapter can push items into the Observable built on
    * this source. A later subscription overwrites the stored emitter.
    */
   @Override
   public final void subscribe(ObservableEmitter emitter) {
      ((BattleFieldLiveAdapter)this.target).emitter = emitter;
   }

   /**
    * potionsLeft is reset before refreshView so the refreshed view shows 10 potions. The
    * auto-click timer is cancelled before finish so it stops firing into the closing screen, and
    * the character is submitted last with both arguments null.
    */
   @Override
   public final void call() {
      DungeonActivity activity = (DungeonActivity)this.target;
      int staticValue = DungeonActivity.ZERO_INT;
      activity.getClass();
      // Died in the dungeon: restore both sides, reset experience and leave
      MonsterStats.instance.setHpNow(MonsterStats.instance.getHpMax());
      PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
      PlayerState.instance.gainExp(0L);
      String diedText = activity.getString(R.string.you_died);
      String resetText = activity.getString(R.string.reset_exp);
      Toast.makeText(activity, diedText + resetText, 0).show();
      activity.potionsLeft = 10;
      activity.refreshView();
      activity.autoClickTimer.cancel();
      activity.finish();
      PlayerState.instance.submitCharacter(null, null);
   }
}
