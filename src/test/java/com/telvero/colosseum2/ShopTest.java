/*
 * Covers the lobby's shops: the gold shop, the medal shop reached through the statue war menu, and
 * the gem shop whose products and purchases go through the billing library. Gold and medal tests
 * call a shop method, then confirm answers the dialog it raised, and find reads the resulting
 * stack from PlayerState's inventory. Purchase tests feed Purchase objects into onPurchasesUpdated
 * and poll with awaitStore, because billing answers arrive on other threads. server.declarePaid
 * decides whether the server's verification finds a token paid, and store.own whether the store
 * lets it be consumed; a grant needs both.
 */
package com.telvero.colosseum2;

import static com.telvero.colosseum2.RaidTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;
import app.equipment.Item;
import app.listeners.ResponseCallback;
import app.listeners.ShopFragment2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import com.telvero.colosseum2.util.MyApplication;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends GameTest {

    /** Types text into the latest dialog's field, if it has one, and presses its OK button. */
    static void confirm(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom panel holds the quantity field as its first child; null skips typing
        // for dialogs that have no field.
        if (text != null) ((EditText) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static Item find(long id) {
        // Inventory slots can be null when empty; the first stack with the id is returned, or null
        // when none holds it.
        for (Object o : PlayerState.instance.items) if (o != null && ((Item) o).getId() == id) return (Item) o;
        return null;
    }

    static Shop1Activity openShop1(MainActivity main) {
        main.store1_click(null);
        return Robolectric.buildActivity(Shop1Activity.class, nextStarted()).setup().get();
    }

    @Test
    public void goldBuysGemsIntoOneStackAndShortGoldIsRefused() {
        MainActivity main = enterGame("shop1@example.com", "Shopper");
        PlayerState.instance.setGold(250000);
        Shop1Activity shop = openShop1(main);

        shop.diamond2(null);
        confirm("2");
        shop.diamond2(null);
        // Quantity "2" makes a stack of 2 and spends 200000 of 250000, so one diamond costs
        // 100000; the empty quantity that follows adds nothing and spends nothing.
        confirm("");
        assertEquals(2, find(11).getCount());
        assertEquals(50000, PlayerState.instance.getGold());
        // The gold label shows the amount with grouping commas, 50000 as "50,000".
        assertEquals(shop.getString(R.string.gold, "50,000"), shop.goldText.getText().toString());

        shop.emerald1(null);
        // Four emeralds take gold from 50000 to 10000, 10000 each; the 10000 left is below one
        // diamond's 100000, so the last buy is refused and both stacks stay as they were.
        confirm("4");
        shop.diamond2(null);
        confirm("1");
        assertEquals(2, find(11).getCount());
        assertEquals(4, find(20).getCount());
        assertEquals(10000, PlayerState.instance.getGold());
        assertEquals(shop.getString(R.string.not_enough_gold), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adRewardsPayGoldTenTimesADay() {
        MainActivity main = enterGame("ads@example.com", "Watcher");
        Shop1Activity shop = openShop1(main);
        // Without ad removal each press shows the ad that the lobby or the last reward loaded.
        for (int i = 0; i < 9; i++) {
            shop.ads1(null);
            idle();
        }
        assertEquals(900000, PlayerState.instance.getGold());
        assertEquals(shop.getString(R.string.gold, "900,000"), shop.goldText.getText().toString());
        long boost = PlayerState.instance.getEvasion();
        shop.ads2(null);
        idle();
        assertEquals(boost + 1000, PlayerState.instance.getEvasion());
        shop.ads1(null);
        idle();
        assertEquals(900000, PlayerState.instance.getGold());
        assertEquals(shop.getString(R.string.can_not_more_ads), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inventorySlotIsBoughtOnTheServer() {
        MainActivity main = enterGame("slot@example.com", "Slotter");
        // One slot costs 10,000,000: 15,000,000 leaves 5,000,000, and the second press cannot
        // afford it and toasts the price.
        PlayerState.instance.setGold(15000000);
        Shop1Activity shop = openShop1(main);
        int slots = PlayerState.instance.items.size();

        shop.add_inven_slot(null);
        confirm(null);
        assertEquals(slots + 1, PlayerState.instance.items.size());
        assertEquals(5000000, PlayerState.instance.getGold());
        // The bought slot is stored on the server's character as well as added to the local
        // inventory.
        assertEquals(1, MyApplication.getApiService().loadCharacter("slot@example.com", "Slotter")
                .blockingGet().body().getInvenSlot());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shop.add_inven_slot(null);
        assertEquals("10,000,000 GOLD", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void medalsBuyRubiesUntilTooFewAreLeft() {
        MainActivity main = enterGame("medal@example.com", "Medalist");
        PlayerState.instance.setLevel(250);
        PlayerState.instance.setHpNow(1);
        // With 1700 medals and three presses, two rubies are bought and 100 medals remain, so one
        // ruby costs 800; the third press is refused.
        PlayerState.instance.setMedal(1700);
        main.statue_war_click(null);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 is the third entry of the statue war menu, the one that starts the medal
        // shop.
        menu.getListView().performItemClick(null, 2, 2);
        MedalShopActivity shop = Robolectric.buildActivity(MedalShopActivity.class, nextStarted()).setup().get();

        for (int i = 0; i < 3; i++) {
            shop.ruby_click(null);
            confirm(null);
        }
        assertEquals(2, find(33).getCount());
        assertEquals("My medal 100", shop.medalText.getText().toString());
        assertEquals("Not enough medal", ShadowToast.getTextOfLatestToast());
    }

    /** A purchase update as the store would send it after the player paid for a gem pack. */
    static void purchaseUpdate(ShopFragment2 shop, String token) throws Exception {
        purchaseUpdate(shop, token, GEM1);
    }

    static final String GEM1 = "com.telvero.colosseum2r.gem1", REMOVE_AD = "com.telvero.colosseum2r.removead";

    static void purchaseUpdate(ShopFragment2 shop, String token, String productId) throws Exception {
        // The Purchase is built from the JSON fields the billing library reads: order id, product
        // id, token and purchaseState 1, with an empty signature.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA." + token + "\",\"productId\":\"" + productId + "\","
                + "\"purchaseToken\":\"" + token + "\",\"purchaseState\":1}", "");
        // Response code 0 is the billing library's OK, so the shop handles the list as a completed
        // purchase.
        shop.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), List.of(purchase));
        idle();
    }

    @Test
    public void gemPacksGrantNothingWithoutAStoreConsumption() throws Exception {
        MainActivity main = enterGame("gems@example.com", "GemBuyer");
        PlayerState.instance.setGem(5);
        ShopFragment2 shop = openGemShop(main);

        // No paid token is on record, so the server's verification fails and the shop shows
        // "Invalid purchase".
        purchaseUpdate(shop, "unpaid-token");
        assertEquals("Invalid purchase", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The server now finds the token paid but the store does not own it, so consumption fails
        // and the 5 gems stay, since gems are granted only after a consumption.
        server.declarePaid("paid-token", GEM1, "gems@example.com");
        purchaseUpdate(shop, "paid-token");
        // Paid on the server, but not a purchase that the store owns: the store refuses to consume it.
        awaitStore(() -> "Consume failed 8".equals(String.valueOf(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        assertEquals(5, PlayerState.instance.getGem());
    }

    /** Runs the main looper until the store's answers, which come on the billing library's threads, satisfy done. */
    static void awaitStore(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper so callbacks that billing threads posted run, then
        // sleeps 20 ms; after 10 s without done it fails.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer from the store stand-in");
            idle();
        }
    }

    /** Opens the gem shop from the lobby; returns its gem page once the store's products are shown. */
    static ShopFragment2 openGemShop(MainActivity main) throws InterruptedException {
        main.store2_click(null);
        Shop2Activity activity = Robolectric.buildActivity(Shop2Activity.class, nextStarted()).setup().get();
        idle();
        ShopFragment2 shop = (ShopFragment2) activity.getSupportFragmentManager().getFragments().get(0);
        // Product details have arrived once the vip entry is filled and its label carries a price
        // with "$".
        awaitStore(() -> shop.vipDetails != null && shop.vipText.getText().toString().contains("$"));
        return shop;
    }

    @Test
    public void gemShopListsTheStoresProductsAndAnUnpaidBuyGrantsNothing() throws Exception {
        MainActivity main = enterGame("gemshop@example.com", "GemLooker");
        int gems = PlayerState.instance.getGem();
        ShopFragment2 shop = openGemShop(main);

        assertFalse(shop.requireActivity().isFinishing());
        TextView[] labels = {shop.gem1Text, shop.gem2Text, shop.gem3Text, shop.gem4Text, shop.gem5Text,
                shop.beginnerPackText, shop.itemPack2Text, shop.autoClickText, shop.removeAdText, shop.vipText};
        String[] names = {"gem1", "gem2", "gem3", "gem4", "gem5", "beginnerpack", "itempack2", "autoclick", "removead", "vip"};
        // Each label shows its product's name, a line break and the price, for example
        // "gem1\n$1.00".
        for (int i = 0; i < labels.length; i++) assertEquals(names[i] + "\n$1.00", labels[i].getText().toString());

        // The store answers the buy request unpaid: the screen hears that nothing was bought.
        shop.gem1Layout.performClick();
        idle();
        // The buy request comes back unpaid: the test expects the toast "1", no visible progress
        // view and unchanged gems.
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, ShopFragment2.progressView.getVisibility());
        assertEquals(gems, PlayerState.instance.getGem());
    }

    @Test
    public void aPaidGemPackIsGrantedOnceThroughTheServer() throws Exception {
        MainActivity main = enterGame("gempaid@example.com", "GemPayer");
        int gems = PlayerState.instance.getGem();
        // The test's own purchase: the store reports it owned, and the server's verification finds it paid.
        store.own(GEM1, "gem1-paid");
        // With the purchase owned in the store and paid on the server, merely opening the shop
        // processes it: verified, consumed, 100 gems and the "Gem +100" dialog.
        server.declarePaid("gem1-paid", GEM1, "gempaid@example.com");

        openGemShop(main);
        awaitStore(() -> PlayerState.instance.getGem() != gems);
        assertEquals(gems + 100, PlayerState.instance.getGem());
        assertEquals("Gem +100", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // Consumed in the store, the purchase is not reported again when the shop opens anew.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        openGemShop(main);
        // The pause and idle give a repeated report time to arrive; the gem total must still be
        // the single grant.
        Thread.sleep(300);
        idle();
        assertEquals(gems + 100, PlayerState.instance.getGem());
    }

    static String latestDialogTitle() {
        return shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString();
    }

    @Test
    public void aDeclaredPurchaseGrantsItsProductOnceAndItsTokenOnlyOnce() throws Exception {
        MainActivity main = enterGame("noads@example.com", "AdFree");
        ShopFragment2 shop = openGemShop(main);
        // A token declared for another product or account does not verify.
        server.declarePaid("ad-token", REMOVE_AD, "noads@example.com");
        // The token is paid for REMOVE_AD but presented as GEM1, so verification fails.
        purchaseUpdate(shop, "ad-token", GEM1);
        assertEquals("Invalid purchase", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // The test's own purchase, owned in the store, which consumes it once the server verified it.
        store.own(REMOVE_AD, "ad-token");
        purchaseUpdate(shop, "ad-token", REMOVE_AD);
        awaitStore(() -> "No ad".equals(String.valueOf(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        assertTrue(PlayerState.instance.isOnline);
        // The client's save leaves the bought product as the server granted it.
        PlayerState.instance.submitCharacter(null, null);
        idle();
        // After the client's save the server still has removead set, so the save does not undo the
        // server's grant.
        assertTrue(MyApplication.getApiService().loadCharacter("noads@example.com", "AdFree").blockingGet().body().isRemovead());

        // The token is spent, and the product is not granted again without another purchase.
        purchaseUpdate(shop, "ad-token", REMOVE_AD);
        // The same token a second time fails verification because it is already spent.
        assertEquals("Invalid purchase", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // A consumption answered without a verified purchase grants nothing either.
        new ResponseCallback(shop, REMOVE_AD).onConsumeResponse(BillingResult.newBuilder().setResponseCode(0).build(), "ad-token");
        // waitFor, shared with RaidTest, sleeps and advances the main looper 50 ms per round; the
        // dialog titled "ERROR 402" must appear within 10 s.
        waitFor(10, () -> latestDialogTitle().equals("ERROR 402"));
    }
}
