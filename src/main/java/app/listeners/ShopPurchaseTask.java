/*
 * Grants or records an in-app purchase by its product id on behalf of the shop fragment.
 * Remove-ads, auto-click and VIP build a request on the io scheduler, observe it on the main
 * thread, map the response and retry through a RetryHandler. These three end in one
 * ConsumerSingleObserver subscribed at the bottom and stored in the app's message buffer. Gem
 * packs and the two item packs are applied directly to PlayerState, hide the shared progress view,
 * show a dialog and return early. Unknown ids return with nothing done.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.app.AlertDialog;

import app.dialog.TypeFilter;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.base.GameActivity;

import app.battle2.PlayerState;

import app.shop.PurchaseHandler;
import app.shop.Request;

import app.equipment.Armor;
import app.equipment.ShieldItem;
import app.equipment.ShoesItem;
import app.equipment.Helmet;
import app.equipment.Weapon;

import app.shop.RetryHandler;

import java.util.ArrayList;

public final class ShopPurchaseTask implements Runnable {
    public final ShopFragment2 shop;
    public final String productId;

    @Override
    public final void run() {
        ShopFragment2 shop = this.shop;
        String productId = this.productId;
        // single, onSuccess and onError are set only by the three server-backed cases, which break
        // to the shared subscribe; every other case returns first, so none of them is read unset.
        Single single;
        Consumer onSuccess;
        Consumer onError;
        switch (productId) {
            // A switch on a String compares with equals, so ids must match exactly, including
            // case.
            case "com.telvero.colosseum2r.removead":
                {
                    Single request = MyApplication.getApiService().buyRemoveAd(PlayerState.instance.nickname).subscribeOn(Schedulers.io());
                    Scheduler mainThread = AndroidSchedulers.mainThread();
                    SingleObserveOn observed = new SingleObserveOn<>(request, mainThread);
                    // Request(4) maps the response once it reaches the main thread,
                    // RetryHandler(6) decides whether a failing chain is subscribed again, and
                    // TypeFilter(4) and RetryHandler(2) receive the final value or error.
                    Request responseMapper = new Request(4);
                    single = new SingleMap<>(observed, responseMapper).retryWhen(new RetryHandler(6));
                    onSuccess = new TypeFilter(4);
                    onError = new RetryHandler(2);
                    break;
                }
            case "com.telvero.colosseum2r.gem1":
                {
                    PlayerState user = PlayerState.instance;
                    // Each gem pack adds a fixed amount and reformats the label from the new
                    // total; e.g. 250 gems plus gem1's 100 shows the formatted 350.
                    user.setGem(user.getGem() + 100);
                    shop.myGemText.setText("Gem : " + shop.gemFormatter.format(PlayerState.instance.getGem()));
                    // progressView is static on ShopFragment2, and 4 is View.INVISIBLE.
                    ShopFragment2.progressView.setVisibility(4);
                    // The dialog is built on the static GameActivity.instance rather than the
                    // fragment's context, so that field must be set when this runs.
                    new AlertDialog.Builder(GameActivity.instance).setTitle(R.string.shop2)
                            .setMessage("Gem +100").setPositiveButton(R.string.ok, null).show();
                    return;
                }
            case "com.telvero.colosseum2r.gem2":
                {
                    PlayerState user = PlayerState.instance;
                    user.setGem(user.getGem() + 600);
                    shop.myGemText.setText("Gem : " + shop.gemFormatter.format(PlayerState.instance.getGem()));
                    ShopFragment2.progressView.setVisibility(4);
                    new AlertDialog.Builder(GameActivity.instance).setTitle(R.string.shop2)
                            .setMessage("Gem +600").setPositiveButton(R.string.ok, null).show();
                    return;
                }
            case "com.telvero.colosseum2r.gem3":
                {
                    PlayerState user = PlayerState.instance;
                    user.setGem(user.getGem() + 1500);
                    shop.myGemText.setText("Gem : " + shop.gemFormatter.format(PlayerState.instance.getGem()));
                    ShopFragment2.progressView.setVisibility(4);
                    new AlertDialog.Builder(GameActivity.instance).setTitle(R.string.shop2)
                            .setMessage("Gem +1,500").setPositiveButton(R.string.ok, null).show();
                    return;
                }
            case "com.telvero.colosseum2r.gem4":
                {
                    PlayerState user = PlayerState.instance;
                    // The packs add 100, 600, 1,500, 10,000 and 25,000 gems from gem1 to gem5, and
                    // each message text matches its amount.
                    user.setGem(user.getGem() + 10000);
                    shop.myGemText.setText("Gem : " + shop.gemFormatter.format(PlayerState.instance.getGem()));
                    ShopFragment2.progressView.setVisibility(4);
                    new AlertDialog.Builder(GameActivity.instance).setTitle(R.string.shop2)
                            .setMessage("Gem +10,000").setPositiveButton(R.string.ok, null).show();
                    return;
                }
            case "com.telvero.colosseum2r.gem5":
                {
                    PlayerState user = PlayerState.instance;
                    user.setGem(user.getGem() + 25000);
                    shop.myGemText.setText("Gem : " + shop.gemFormatter.format(PlayerState.instance.getGem()));
                    ShopFragment2.progressView.setVisibility(4);
                    new AlertDialog.Builder(GameActivity.instance).setTitle(R.string.shop2)
                            .setMessage("Gem +25,000").setPositiveButton(R.string.ok, null).show();
                    return;
                }
            case "com.telvero.colosseum2r.autoclick":
                {
                    // Same chain shape as remove-ads: PurchaseHandler(6) maps the response,
                    // RetryHandler(3) decides retries, and PurchaseHandler(2) takes the success.
                    Single request = MyApplication.getApiService().buyAutoClick(PlayerState.instance.nickname).subscribeOn(Schedulers.io());
                    Scheduler mainThread = AndroidSchedulers.mainThread();
                    SingleObserveOn observed = new SingleObserveOn<>(request, mainThread);
                    PurchaseHandler responseMapper = new PurchaseHandler(6);
                    single = new SingleMap<>(observed, responseMapper).retryWhen(new RetryHandler(3));
                    onSuccess = new PurchaseHandler(2);
                    onError = new RetryHandler(3);
                    break;
                }
            case "com.telvero.colosseum2r.itempack2":
                {
                    // Collect the first five empty inventory slots
                    ArrayList<Integer> emptySlots = new ArrayList<>();
                    // The scan stops once five slots are found, so later items are not visited.
                    for (int slot = 0; slot < PlayerState.instance.items.size(); slot++) {
                        if (PlayerState.instance.items.get(slot) == null) {
                            emptySlots.add(Integer.valueOf(slot));
                        }
                        if (emptySlots.size() == 5) {
                            break;
                        }
                    }
                    // At least five empty slots are required; with fewer, get throws
                    // IndexOutOfBoundsException before any item is placed, so the inventory is
                    // left as it was.
                    int weaponSlot = emptySlots.get(0);
                    int armorSlot = emptySlots.get(1);
                    int helmetSlot = emptySlots.get(2);
                    int glovesSlot = emptySlots.get(3);
                    int bootsSlot = emptySlots.get(4);
                    // Each piece gets level 10 and grade 2 before update(), and the five ids step
                    // by 100 from 110 to 510.
                    Weapon weapon = new Weapon(110L);
                    weapon.setLevel(10L);
                    weapon.setGrade(2L);
                    weapon.update();
                    Helmet armor = new Helmet(210L);
                    armor.setLevel(10L);
                    armor.setGrade(2L);
                    armor.update();
                    Armor helmet = new Armor(310L);
                    helmet.setLevel(10L);
                    helmet.setGrade(2L);
                    helmet.update();
                    ShoesItem gloves = new ShoesItem(410L);
                    gloves.setLevel(10L);
                    gloves.setGrade(2L);
                    gloves.update();
                    ShieldItem boots = new ShieldItem(510L);
                    boots.setLevel(10L);
                    boots.setGrade(2L);
                    boots.update();
                    // Pieces fill the found slots in list order: the Weapon takes the lowest, then
                    // the Helmet, Armor, ShoesItem and ShieldItem.
                    PlayerState.instance.items.set(weaponSlot, weapon);
                    PlayerState.instance.items.set(armorSlot, armor);
                    PlayerState.instance.items.set(helmetSlot, helmet);
                    PlayerState.instance.items.set(glovesSlot, gloves);
                    PlayerState.instance.items.set(bootsSlot, boots);
                    new AlertDialog.Builder(GameActivity.instance).setTitle(R.string.shop2).setMessage("Awseom item pack")
                            .setPositiveButton(R.string.ok, null).show();
                    // Only this pack calls submitCharacter, with both arguments null, and it
                    // leaves the gem label alone since no gems are added.
                    PlayerState.instance.submitCharacter(null, null);
                    ShopFragment2.progressView.setVisibility(4);
                    return;
                }
            case "com.telvero.colosseum2r.beginnerpack":
                {
                    // Collect the first five empty inventory slots
                    ArrayList<Integer> emptySlots = new ArrayList<>();
                    for (int slot = 0; slot < PlayerState.instance.items.size(); slot++) {
                        if (PlayerState.instance.items.get(slot) == null) {
                            emptySlots.add(Integer.valueOf(slot));
                        }
                        if (emptySlots.size() == 5) {
                            break;
                        }
                    }
                    int weaponSlot = emptySlots.get(0);
                    int armorSlot = emptySlots.get(1);
                    int helmetSlot = emptySlots.get(2);
                    int glovesSlot = emptySlots.get(3);
                    int bootsSlot = emptySlots.get(4);
                    // Uses the same five slots and level 10, grade 2 pieces as itempack2, but with
                    // ids 107 to 507, and it also adds 200 gems.
                    Weapon weapon = new Weapon(107L);
                    weapon.setLevel(10L);
                    weapon.setGrade(2L);
                    weapon.update();
                    Helmet armor = new Helmet(207L);
                    armor.setLevel(10L);
                    armor.setGrade(2L);
                    armor.update();
                    Armor helmet = new Armor(307L);
                    helmet.setLevel(10L);
                    helmet.setGrade(2L);
                    helmet.update();
                    ShoesItem gloves = new ShoesItem(407L);
                    gloves.setLevel(10L);
                    gloves.setGrade(2L);
                    gloves.update();
                    ShieldItem boots = new ShieldItem(507L);
                    boots.setLevel(10L);
                    boots.setGrade(2L);
                    boots.update();
                    PlayerState user = PlayerState.instance;
                    user.setGem(user.getGem() + 200);
                    PlayerState.instance.items.set(weaponSlot, weapon);
                    PlayerState.instance.items.set(armorSlot, armor);
                    PlayerState.instance.items.set(helmetSlot, helmet);
                    PlayerState.instance.items.set(glovesSlot, gloves);
                    PlayerState.instance.items.set(bootsSlot, boots);
                    // The label is refreshed after the 200 gems are added, so it shows the new
                    // total.
                    shop.myGemText.setText("Gem : " + shop.gemFormatter.format(PlayerState.instance.getGem()));
                    new AlertDialog.Builder(GameActivity.instance).setTitle(R.string.shop2).setMessage("Item pack")
                            .setPositiveButton(R.string.ok, null).show();
                    ShopFragment2.progressView.setVisibility(4);
                    return;
                }
            case "com.telvero.colosseum2r.vip":
                {
                    Single request = MyApplication.getApiService().buyVip(PlayerState.instance.nickname).subscribeOn(Schedulers.io());
                    Scheduler mainThread = AndroidSchedulers.mainThread();
                    SingleObserveOn observed = new SingleObserveOn<>(request, mainThread);
                    // VIP maps with Request(3), retries through RetryHandler(5) and passes success
                    // to ResponseHandler(2, shop), the only success handler here that receives the
                    // fragment.
                    Request responseMapper = new Request(3);
                    single = new SingleMap<>(observed, responseMapper).retryWhen(new RetryHandler(5));
                    onSuccess = new ResponseHandler(2, shop);
                    onError = new RetryHandler(3);
                    break;
                }
            default:
                // Unrecognized product ids do nothing: no dialog is shown and the progress view
                // keeps its state.
                return;
        }
        // One observer takes both consumers; subscribing starts the request, and the observer is
        // then added to the message buffer with the app's other subscriptions.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        MyApplication.getMessageBuffer().add(observer);
    }

    public ShopPurchaseTask(ShopFragment2 shop, String productId) {
        this.shop = shop;
        this.productId = productId;
    }
}
