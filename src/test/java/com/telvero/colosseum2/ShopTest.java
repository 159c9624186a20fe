package com.telvero.colosseum2;

import static com.telvero.colosseum2.RaidTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends GameTest {

    /** Types text into the latest dialog's field, if it has one, and presses its OK button. */
    static void confirm(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) ((EditText) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static Item find(long id) {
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
        confirm("");
        assertEquals(2, find(11).getCount());
        assertEquals(50000, PlayerState.instance.getGold());
        assertEquals(shop.getString(R.string.gold, "50,000"), shop.goldText.getText().toString());

        shop.emerald1(null);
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
        // Ads pay at once only with the remove-ads product, set here as the test's own purchase.
        PlayerState.instance.isOnline = true;
        for (int i = 0; i < 11; i++) shop.ads1(null);
        assertEquals(1000000, PlayerState.instance.getGold());
        assertEquals(shop.getString(R.string.can_not_more_ads), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inventorySlotIsBoughtOnTheServer() {
        MainActivity main = enterGame("slot@example.com", "Slotter");
        PlayerState.instance.setGold(15000000);
        Shop1Activity shop = openShop1(main);
        int slots = PlayerState.instance.items.size();

        shop.add_inven_slot(null);
        confirm(null);
        assertEquals(slots + 1, PlayerState.instance.items.size());
        assertEquals(5000000, PlayerState.instance.getGold());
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
        PlayerState.instance.setMedal(1700);
        main.statue_war_click(null);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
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
        Purchase purchase = new Purchase("{\"orderId\":\"GPA." + token + "\",\"productId\":\"" + productId + "\","
                + "\"purchaseToken\":\"" + token + "\",\"purchaseState\":1}", "");
        shop.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), List.of(purchase));
        idle();
    }

    @Test
    public void gemPacksGrantNothingWithoutAStoreConsumption() throws Exception {
        MainActivity main = enterGame("gems@example.com", "GemBuyer");
        PlayerState.instance.setGem(5);
        main.store2_click(null);
        Shop2Activity activity = Robolectric.buildActivity(Shop2Activity.class, nextStarted()).setup().get();
        idle();
        ShopFragment2 shop = (ShopFragment2) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(activity.isFinishing());

        purchaseUpdate(shop, "unpaid-token");
        assertEquals("Invalid purchase", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        server.declarePaid("paid-token", GEM1, "gems@example.com");
        purchaseUpdate(shop, "paid-token");
        assertEquals("Consume failed -1", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals(5, PlayerState.instance.getGem());
    }

    static String latestDialogTitle() {
        return shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString();
    }

    @Test
    public void aDeclaredPurchaseGrantsItsProductOnceAndItsTokenOnlyOnce() throws Exception {
        MainActivity main = enterGame("noads@example.com", "AdFree");
        main.store2_click(null);
        Shop2Activity activity = Robolectric.buildActivity(Shop2Activity.class, nextStarted()).setup().get();
        idle();
        ShopFragment2 shop = (ShopFragment2) activity.getSupportFragmentManager().getFragments().get(0);
        // A token declared for another product or account does not verify.
        server.declarePaid("ad-token", REMOVE_AD, "noads@example.com");
        purchaseUpdate(shop, "ad-token", GEM1);
        assertEquals("Invalid purchase", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        purchaseUpdate(shop, "ad-token", REMOVE_AD);
        // The store's answer that it consumed the purchase, which the billing library here cannot give.
        new ResponseCallback(shop, REMOVE_AD).onConsumeResponse(BillingResult.newBuilder().setResponseCode(0).build(), "ad-token");
        idle();
        assertEquals("No ad", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(PlayerState.instance.isOnline);
        // The client's save leaves the bought product as the server granted it.
        PlayerState.instance.submitCharacter(null, null);
        idle();
        assertTrue(MyApplication.getApiService().loadCharacter("noads@example.com", "AdFree").blockingGet().body().isRemovead());

        // The token is spent, and the product is not granted again without another purchase.
        purchaseUpdate(shop, "ad-token", REMOVE_AD);
        assertEquals("Invalid purchase", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        new ResponseCallback(shop, REMOVE_AD).onConsumeResponse(BillingResult.newBuilder().setResponseCode(0).build(), "ad-token");
        waitFor(10, () -> latestDialogTitle().equals("ERROR 402"));
    }
}
