/*
 * Runs three unrelated callbacks through one object, and its kind and owner fields decide what
 * each call does. As a matcher it compares a user's nickname with owner, read as a String. As a
 * result callback, kind 1 makes the world boss lobby roll one reward, store it in the player's
 * inventory, save the character and show the item's name. Every other kind heals a named user on
 * the world boss battle screen. As a toolbar listener it shows the arena help text, or clears the
 * arena list and reloads it from the server off the main thread.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.adapter.ArenaAdapter;
import app.battle2.BaseStats;
import app.battle2.PlayerState;
import app.equipment.Armor;
import app.equipment.GemItem;
import app.equipment.Helmet;
import app.equipment.Item;
import app.equipment.Material;
import app.equipment.ShieldItem;
import app.equipment.ShoesItem;
import app.equipment.SkillBook;
import app.equipment.Talisman;
import app.equipment.Weapon;
import app.shop.ListCollector;
import app.push.BattleConnection;
import app.util.Callback;
import app.util.CollectionUtils;
import app.util.ItemMatcher;

import com.telvero.colosseum2.Arena1Activity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2AuctionActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.model.AuctionModel;
import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.MyApplication;

import java.util.List;
import java.util.Random;

/**
 * Listener shared by several screens.
 * - handleResult: kind=1 rolls the boss reward in WorldBoss2LobbyActivity,
 *   any other kind heals a player in WorldBoss2MainActivity
 * - matchesNickname: owner is a nickname compared with a TowerWarUserModel
 * - onMenuItemClick: toolbar menu of Arena1Activity
 */
public final class ActionDispatcher2 implements Toolbar.OnMenuItemClickListener, Callback, ItemMatcher {

    /**
     * Only onResult reads kind: 1 picks the loot roll and every other value picks the heal.
     */
    public final int kind;
    /**
     * The type owner must have depends on the caller: a String for matches, a lobby or battle
     * activity for onResult, and Arena1Activity for the menu. If it is the wrong type, the cast
     * throws ClassCastException.
     */
    public final Object owner;

    public ActionDispatcher2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    // ─── ItemMatcher ────────────────────────────────────────────────────────

    @Override
    public boolean matches(Object item) {
        // Both casts are unchecked, so owner must be a String and item a TowerWarUserModel.
        // String.equals makes the match exact and case-sensitive.
        String targetName = (String) owner;
        TowerWarUserModel user = (TowerWarUserModel) item;
        return user.getNickname().equals(targetName);
    }

    // ─── Callback ───────────────────────────────────────────────────────────

    @Override
    public void onResult(final Object result) {
        // Only the value 1 is special; 0, 2 or any other kind takes the heal branch.
        switch (kind) {
            case 1: {
                // WorldBoss loot roll
                WorldBoss2LobbyActivity lobbyActivity = (WorldBoss2LobbyActivity) owner;
                List<Integer> stages = (List) result;
                // The flag is static, so every lobby instance shares it. While it stays true, a
                // later result returns here before any roll or inventory change.
                if (WorldBoss2LobbyActivity.bossDefeated) {
                    break;
                }
                // The flag is set before the auction screen starts and before the roll, so only
                // the first result after it was cleared grants anything.
                WorldBoss2LobbyActivity.bossDefeated = true;
                final Intent intent = new Intent(lobbyActivity, WorldBoss2AuctionActivity.class);
                lobbyActivity.startActivity(intent);
                // nextInt(100) gives 0 to 99, which the tables below read as percentage bands.
                Random random = new Random(System.currentTimeMillis());
                int dice = random.nextInt(100);
                int itemId = 10000;

                // lobbyFlag chooses the table. With it set, dice 0 to 14 give one of the 130 to
                // 532 equipment ids. Without it, the same bands give the 120 to 522 ids. Each band
                // is 1 percent.
                if (lobbyActivity.lobbyFlag) {
                    // Each dice value below 15 maps to one id. For example, dice 6 fails every
                    // test up to dice < 7 and gets 330, and dice 7 gets 331.
                    if (dice < 1) {
                        itemId = 130;
                    } else if (dice < 2) {
                        itemId = 131;
                    } else if (dice < 3) {
                        itemId = 132;
                    } else if (dice < 4) {
                        itemId = 230;
                    } else if (dice < 5) {
                        itemId = 231;
                    } else if (dice < 6) {
                        itemId = 232;
                    } else if (dice < 7) {
                        itemId = 330;
                    } else if (dice < 8) {
                        itemId = 331;
                    } else if (dice < 9) {
                        itemId = 332;
                    } else if (dice < 10) {
                        itemId = 430;
                    } else if (dice < 11) {
                        itemId = 431;
                    } else if (dice < 12) {
                        itemId = 432;
                    } else if (dice < 13) {
                        itemId = 530;
                    } else if (dice < 14) {
                        itemId = 531;
                    } else if (dice < 15) {
                        // Dice 15 to 19 fail this test and fall to 700, a 5 percent band. From 20
                        // up, the bands are 5 wide for 701 to 704 and 60 to 62, and 11 or 12 wide
                        // for the last four ids. For example, dice 70 gives 24.
                        itemId = 532;
                    } else if (dice >= 20) {
                        if (dice < 25) {
                            itemId = 701;
                        } else if (dice < 30) {
                            itemId = 702;
                        } else if (dice < 35) {
                            itemId = 703;
                        } else if (dice < 40) {
                            itemId = 704;
                        } else if (dice < 45) {
                            itemId = 60;
                        } else if (dice < 50) {
                            itemId = 61;
                        } else if (dice < 55) {
                            itemId = 62;
                        } else if (dice < 66) {
                            itemId = 14;
                        } else if (dice < 77) {
                            itemId = 24;
                        } else if (dice < 88) {
                            itemId = 34;
                        } else {
                            itemId = 10000;
                        }
                    } else {
                        itemId = 700;
                    }
                } else {
                    if (dice < 1) {
                        itemId = 120;
                    } else if (dice < 2) {
                        itemId = 121;
                    } else if (dice < 3) {
                        itemId = 122;
                    } else if (dice < 4) {
                        itemId = 220;
                    } else if (dice < 5) {
                        itemId = 221;
                    } else if (dice < 6) {
                        itemId = 222;
                    } else if (dice < 7) {
                        itemId = 320;
                    } else if (dice < 8) {
                        itemId = 321;
                    } else if (dice < 9) {
                        itemId = 322;
                    } else if (dice < 10) {
                        itemId = 420;
                    } else if (dice < 11) {
                        itemId = 421;
                    } else if (dice < 12) {
                        itemId = 422;
                    } else if (dice < 13) {
                        itemId = 520;
                    } else if (dice < 14) {
                        itemId = 521;
                    } else if (dice < 15) {
                        // In this table dice 55 to 69 gives 14, 70 to 84 gives 24, and 85 to 99
                        // gives 10000, 15 percent each. Id 34 never appears here.
                        itemId = 522;
                    } else if (dice >= 20) {
                        if (dice < 25) {
                            itemId = 701;
                        } else if (dice < 30) {
                            itemId = 702;
                        } else if (dice < 35) {
                            itemId = 703;
                        } else if (dice < 40) {
                            itemId = 704;
                        } else if (dice < 45) {
                            itemId = 60;
                        } else if (dice < 50) {
                            itemId = 61;
                        } else if (dice < 55) {
                            itemId = 62;
                        } else if (dice < 70) {
                            itemId = 14;
                        } else if (dice < 85) {
                            itemId = 24;
                        } else {
                            itemId = 10000;
                        }
                    } else {
                        itemId = 700;
                    }
                }

                // Every id either table can produce falls in one of the ranges below, so item is
                // always set before it is stored.
                Item item = null;
                boolean isStackable = false;

                // The ranges are inclusive and cover both tables. For example, 121 and 131 both
                // become a Weapon.
                if (itemId >= 120 && itemId <= 132) {
                    item = new Weapon(itemId);
                } else if (itemId >= 220 && itemId <= 232) {
                    item = new Helmet(itemId);
                } else if (itemId >= 320 && itemId <= 332) {
                    item = new Armor(itemId);
                } else if (itemId >= 420 && itemId <= 432) {
                    item = new ShoesItem(itemId);
                } else if (itemId >= 520 && itemId <= 532) {
                    item = new ShieldItem(itemId);
                } else if (itemId >= 700 && itemId <= 704) {
                    item = new SkillBook(itemId);
                } else if (itemId >= 60 && itemId <= 62) {
                    item = new Talisman(itemId);
                } else if (itemId == 14 || itemId == 24 || itemId == 34) {
                    item = new GemItem(itemId);
                    // Only gems and the 10000 material are marked stackable. Every other id always
                    // takes a free slot.
                    isStackable = true;
                } else if (itemId == 10000) {
                    item = new Material(10000L);
                    isStackable = true;
                }

                // Looked up before knowing whether a stack exists; if no slot matches and the item
                // is new, nothing is set when the index is negative.
                int invIdx = CollectionUtils.indexOfFirst(PlayerState.instance.items, new ListCollector(4));

                if (isStackable) {
                    // Stackable items raise the count of an existing stack instead of taking a new slot
                    Item existingItem = null;
                    // Linear scan for the first non-null entry with the same id. Null slots are
                    // skipped, so an empty inventory leaves existingItem null.
                    for (Item existing : PlayerState.instance.items) {
                        if (existing != null && existing.getId() == itemId) {
                            existingItem = existing;
                            break;
                        }
                    }
                    if (existingItem != null) {
                        // An existing stack gains exactly one. The new item object is then dropped
                        // and invIdx goes unused.
                        existingItem.setCount(existingItem.getCount() + 1L);
                    } else if (invIdx >= 0) {
                        PlayerState.instance.items.set(invIdx, item);
                    }
                } else if (invIdx >= 0) {
                    PlayerState.instance.items.set(invIdx, item);
                }

                // Runs after the inventory change on every path through the roll.
                PlayerState.instance.submitCharacter(null, null);

                // The AuctionModel is built only to get the display name of the rolled id for the
                // toast.
                AuctionModel auction = new AuctionModel(itemId, 0);
                Toast.makeText(lobbyActivity, auction.getItemName(), Toast.LENGTH_LONG).show();
                break;
            }
            default: {
                // Heals the named player by 1000 HP, capped at max HP
                WorldBoss2MainActivity mainActivity = (WorldBoss2MainActivity) owner;
                // The result must be a List with at least two entries. Index 1 is turned into the
                // nickname with toString.
                List list = (List) result;
                String nickname = list.get(1).toString();
                // Checks the battle's user list first. A null result means no listed user matched,
                // and the local player is checked next.
                TowerWarUserModel user = (TowerWarUserModel) CollectionUtils.findFirst(mainActivity.users, new NicknameMatchPredicate(nickname, 2));
                if (user != null) {
                    user.setHpNow(user.getHpNow() + 1000);
                    // Worked cap: hpNow 9500 with hpMax 10000 becomes 10500, which is then lowered
                    // to 10000.
                    if (user.getHpNow() > user.getHpMax()) {
                        user.setHpNow(user.getHpMax());
                    }
                    // Only the row of the healed user is redrawn, found by its position in the
                    // same list.
                    mainActivity.adapter.notifyItemChanged(mainActivity.users.indexOf(user));
                } else if (PlayerState.instance.nickname.equals(nickname)) {
                    BaseStats player = PlayerState.instance;
                    player.setHpNow(player.getHpNow() + 1000L);
                    if (PlayerState.instance.getHpNow() > PlayerState.instance.getHpMax()) {
                        BaseStats cappedPlayer = PlayerState.instance;
                        cappedPlayer.setHpNow(cappedPlayer.getHpMax());
                    }
                    // The HP bar takes an int, so the long HP value is cast down.
                    mainActivity.myHpBar.setProgress((int) PlayerState.instance.getHpNow());
                }
                break;
            }
        }
    }

    // ─── OnMenuItemClickListener ─────────────────────────────────────────────

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        // Arena1Activity menu
        Arena1Activity arenaActivity = (Arena1Activity) owner;
        // The help dialog has only an OK button with no listener, so it just closes.
        if (menuItem.getItemId() == R.id.menu_help) {
            AlertDialog.Builder builder = new AlertDialog.Builder(arenaActivity);
            builder.setTitle(R.string.help);
            builder.setMessage(R.string.arena_help);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        } else if (menuItem.getItemId() == R.id.menu_reverse && !arenaActivity.progressShown) {
            arenaActivity.setProgressVisible(true);
            ArenaAdapter adapter = (ArenaAdapter) arenaActivity.pvpList.getAdapter();
            // Old rows are cleared and redrawn empty before the request, so stale opponents are
            // not shown while it loads.
            adapter.models.clear();
            adapter.notifyDataSetChanged();
            // The request runs on the io scheduler. SingleObserveOn moves the result to the
            // Android main thread, where the success and error consumers touch the activity.
            Single request = MyApplication.getApiService().getArenaList(PlayerState.instance.nickname).subscribeOn(Schedulers.io());
            Scheduler mainThread = AndroidSchedulers.mainThread();
            Single observed = new SingleObserveOn<>(request, mainThread);
            MessageDispatcher onSuccess = new MessageDispatcher(0, arenaActivity);
            BattleConnection onError = new BattleConnection(1, arenaActivity);
            // MessageDispatcher kind 0 gets the success value, and BattleConnection kind 1 gets
            // the error.
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
            observed.subscribe(observer);
            // The observer is a Disposable, and it is added to the application's message buffer
            // after subscribing.
            MyApplication.getMessageBuffer().add(observer);
        }
        // Returns true for every item, including ids it does not handle, which tells Android the
        // click was consumed.
        return true;
    }
}
