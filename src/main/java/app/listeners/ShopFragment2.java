/*
 * A shop screen that sells ten in-app products through the Google Play Billing library. Creating
 * the fragment builds a billing client and connects it. Once setup succeeds, the fragment stores
 * the details of all ten products in its ProductDetails fields and asks for purchases the player
 * still owns. Each product's layout gets its own click listener, which starts a billing flow.
 * Every purchase, whether new through onPurchasesUpdated or already owned, goes through
 * verifyPurchase, which sends it to the game server. A static progress view is shared with the
 * click listeners as an in-progress marker.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.base.GameActivity;
import app.battle2.PlayerState;
import app.callbacks.MultiErrorHandler;
import app.signal.RankingTabHelper;
import app.core.TaskRunnable;
import app.ui.MultiUiRunnable;
import app.util.CollectionUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own listener for all four billing callbacks: connection state, purchase
 * updates, product details and owned purchases.
 */
public class ShopFragment2 extends androidx.fragment.app.Fragment implements BillingClientStateListener, PurchasesUpdatedListener, ProductDetailsResponseListener, PurchasesResponseListener {

  public LinearLayout gem1Layout, gem2Layout, gem3Layout, gem4Layout, gem5Layout,
      autoClickLayout, removeAdLayout, beginnerPackLayout, itemPack2Layout, vipLayout;

  public TextView
      myGemText,
      gem1Text,
      gem2Text,
      gem3Text,
      gem4Text,
      gem5Text,
      beginnerPackText,
      itemPack2Text,
      autoClickText,
      removeAdText,
      vipText;
  /**
   * Static, so listeners can reach it without a fragment reference; each onCreateView replaces it
   * with that view's progress text.
   */
  public static TextView progressView;

  /**
   * Groups thousands with commas and shows no fraction digits; for example, 1234567 is shown as
   * 1,234,567.
   */
  public final DecimalFormat gemFormatter = new DecimalFormat("###,###");

  /**
   * Assigned in onProductDetailsResponse; until that reply arrives they are null.
   */
  public ProductDetails gem1Details, gem2Details, gem3Details, gem4Details, gem5Details;

  public ProductDetails beginnerPackDetails, itemPack2Details, autoClickDetails, removeAdDetails, vipDetails;

  public BillingClient billingClient;
  /**
   * Set to true for each owned purchase reported by the purchases query.
   */
  public boolean purchasing;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    Context context = requireContext();
    // This fragment is registered as the purchases listener, so every flow that the click
    // listeners start reports back to onPurchasesUpdated; enablePendingPurchases lets the client
    // accept purchases that complete later.
    billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    // Connects to the billing service; onBillingSetupFinished is called when the connection is set up
    billingClient.startConnection(this);

    super.onCreate(savedInstanceState);
  }

  @Override
  public final void onDestroy() {
    // Ends the billing connection; a closed client can never be reconnected, so a new fragment
    // must build a new one.
    billingClient.endConnection();
    super.onDestroy();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // myGemText is only assigned in onCreateView, so the check skips the refresh when no view has
    // been created yet.
    if (myGemText != null)
      myGemText.setText("Gem : " + gemFormatter.format(PlayerState.instance.getLuckyBonus()));
  }

  /**
   * A dropped connection is not retried here; the product fields keep whatever they last held.
   */
  @Override
  public final void onBillingServiceDisconnected() {
  }

  @Override
  public final void onBillingSetupFinished(BillingResult responseCode) {
    // 0 is the billing library's OK response code.
    if (responseCode.getResponseCode() == 0) {
      ArrayList<QueryProductDetailsParams.Product> queryProducts = new ArrayList<>();
      // A fresh builder is taken for each product, so each of the ten entries is built separately
      // with the inapp type.
      QueryProductDetailsParams.Product.Builder product = QueryProductDetailsParams.Product.newBuilder().setProductType("inapp");
      queryProducts.add(product.setProductId("com.telvero.colosseum2r.gem1").build());
      product = QueryProductDetailsParams.Product.newBuilder().setProductType("inapp");
      queryProducts.add(product.setProductId("com.telvero.colosseum2r.gem2").build());
      product = QueryProductDetailsParams.Product.newBuilder().setProductType("inapp");
      queryProducts.add(product.setProductId("com.telvero.colosseum2r.gem3").build());
      product = QueryProductDetailsParams.Product.newBuilder().setProductType("inapp");
      queryProducts.add(product.setProductId("com.telvero.colosseum2r.gem4").build());
      product = QueryProductDetailsParams.Product.newBuilder().setProductType("inapp");
      queryProducts.add(product.setProductId("com.telvero.colosseum2r.gem5").build());
      product = QueryProductDetailsParams.Product.newBuilder().setProductType("inapp");
      queryProducts.add(product.setProductId("com.telvero.colosseum2r.beginnerpack").build());
      product = QueryProductDetailsParams.Product.newBuilder().setProductType("inapp");
      queryProducts.add(product.setProductId("com.telvero.colosseum2r.itempack2").build());
      product = QueryProductDetailsParams.Product.newBuilder().setProductType("inapp");
      queryProducts.add(product.setProductId("com.telvero.colosseum2r.autoclick").build());
      product = QueryProductDetailsParams.Product.newBuilder().setProductType("inapp");
      queryProducts.add(product.setProductId("com.telvero.colosseum2r.removead").build());
      product = QueryProductDetailsParams.Product.newBuilder().setProductType("inapp");
      queryProducts.add(product.setProductId("com.telvero.colosseum2r.vip").build());

      // The query refuses an empty list or products of more than one type; all ten here are "inapp".
      QueryProductDetailsParams queryProductDetailsParams =
          QueryProductDetailsParams.newBuilder().setProductList(queryProducts).build();
      // The details query and the owned-purchases query are both asynchronous and may answer in
      // either order. Their results come back to onProductDetailsResponse and
      // onQueryPurchasesResponse.
      billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);

      billingClient.queryPurchasesAsync("inapp", this);

    } else {
      // On failed setup, the runnable reports the result on the UI thread and the hosting activity
      // is finished, which closes the shop.
      requireActivity().runOnUiThread(new BillingSetupFailedRunnable(this, responseCode));
      requireActivity().finish();
    }
  }

  @Override
  public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
    if (billingResult.getResponseCode() == 0) {
        // Each field is looked up by its product id in the returned list, so the order of that
        // list does not matter.
        gem1Details = CollectionUtils.find(productDetailsList, it -> ((ProductDetails) it).getProductId().equals("com.telvero.colosseum2r.gem1"));
        gem2Details = CollectionUtils.find(productDetailsList, it -> ((ProductDetails) it).getProductId().equals("com.telvero.colosseum2r.gem2"));
        gem3Details = CollectionUtils.find(productDetailsList, it -> ((ProductDetails) it).getProductId().equals("com.telvero.colosseum2r.gem3"));
        gem4Details = CollectionUtils.find(productDetailsList, it -> ((ProductDetails) it).getProductId().equals("com.telvero.colosseum2r.gem4"));
        gem5Details = CollectionUtils.find(productDetailsList, it -> ((ProductDetails) it).getProductId().equals("com.telvero.colosseum2r.gem5"));

        autoClickDetails = CollectionUtils.find(productDetailsList, it -> ((ProductDetails) it).getProductId().equals("com.telvero.colosseum2r.autoclick"));
        removeAdDetails = CollectionUtils.find(productDetailsList, it -> ((ProductDetails) it).getProductId().equals("com.telvero.colosseum2r.removead"));
        vipDetails = CollectionUtils.find(productDetailsList, it -> ((ProductDetails) it).getProductId().equals("com.telvero.colosseum2r.vip"));
        beginnerPackDetails = CollectionUtils.find(productDetailsList, it -> ((ProductDetails) it).getProductId().equals("com.telvero.colosseum2r.beginnerpack"));
        itemPack2Details = CollectionUtils.find(productDetailsList, it -> ((ProductDetails) it).getProductId().equals("com.telvero.colosseum2r.itempack2"));
        // Posted to the UI thread only after all ten fields have been assigned.
        requireActivity().runOnUiThread(new MultiUiRunnable(1, this));

    } else {
        // A failed details query also reports the result on the UI thread and finishes the hosting
        // activity.
        requireActivity().runOnUiThread(new TaskRunnable(1, this, billingResult));
        requireActivity().finish();
    }
  }

    /**
     * Verifies one purchase with the server. The request map carries the player's email plus the
     * token, product id and order id. The call runs on the I/O scheduler, is observed on the main
     * thread and goes through retryWhen with a RankingTabHelper built with 5. The ConsumeParams
     * built here are only passed to PurchaseResultCallback together with the product id; this
     * method does not consume the purchase itself.
     */
    public final void verifyPurchase(Purchase purchase) {
        String purchaseToken = purchase.getPurchaseToken();
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

        // Only the first product id is used, which matches a purchase of one product; an empty
        // product list would throw IndexOutOfBoundsException here.
        String productId = purchase.getProducts().get(0);
        HashMap<String, String> data = new HashMap<>();
        data.put("email", PlayerState.instance.email);
        data.put("purchaseToken", purchase.getPurchaseToken());
        data.put("productId", productId);
        data.put("orderID", purchase.getOrderId());

        Single request = MyApplication.getApiService().verifyPurchase(data).subscribeOn(Schedulers.io());
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Single response = new SingleObserveOn<>(request, mainThread).retryWhen(new RankingTabHelper(5));
        PurchaseResultCallback onSuccess = new PurchaseResultCallback(this, params, productId);
        MultiErrorHandler onError = new MultiErrorHandler(2);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        response.subscribe(observer);
        // The observer is also added to the application's message buffer, which keeps a reference
        // to it after this method returns.
        MyApplication.getMessageBuffer().add(observer);

    }

  @Override
  public final void onPurchasesUpdated(
      BillingResult billingResult, List<Purchase> purchases) {
    if (billingResult.getResponseCode() == 0) {
      // An OK result with a null or empty list has nothing to verify, so it only runs
      // ShopNullListRunnable on the game activity's UI thread.
      if (purchases == null || purchases.size() == 0) {
        GameActivity.instance.runOnUiThread(new ShopNullListRunnable());
        return;
      }
      // Only the first purchase of the update is verified.
      verifyPurchase(purchases.get(0));
    } else {
      // Any non-OK result, such as a cancelled flow, runs HideViewRunnable instead.
      GameActivity.instance.runOnUiThread(new HideViewRunnable());
    }
  }

  @Override
  public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
    // Each purchase still owned is verified in turn, and ShowViewRunnable is posted before each
    // one; an empty list does nothing.
    for (Purchase purchase :
        purchases) {
      purchasing = true;
      GameActivity.instance.runOnUiThread(new ShowViewRunnable());
      verifyPurchase(purchase);
    }
  }

  @Override
  public final View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_shop2_1, container, false);

    gem1Layout = view.findViewById(R.id.ll_gem1);
    gem2Layout = view.findViewById(R.id.ll_gem2);
    gem3Layout = view.findViewById(R.id.ll_gem3);
    gem4Layout = view.findViewById(R.id.ll_gem4);
    gem5Layout = view.findViewById(R.id.ll_gem5);
    autoClickLayout = view.findViewById(R.id.ll_autoclick);
    removeAdLayout = view.findViewById(R.id.ll_removead);
    beginnerPackLayout = view.findViewById(R.id.ll_beginnerPack);
    itemPack2Layout = view.findViewById(R.id.ll_itempack2);
    vipLayout = view.findViewById(R.id.ll_vip);

    myGemText = view.findViewById(R.id.tv_myGem);
    gem1Text = view.findViewById(R.id.tv_gem1);
    gem2Text = view.findViewById(R.id.tv_gem2);
    gem3Text = view.findViewById(R.id.tv_gem3);
    gem4Text = view.findViewById(R.id.tv_gem4);
    gem5Text = view.findViewById(R.id.tv_gem5);
    beginnerPackText = view.findViewById(R.id.tv_beginnerPack);
    itemPack2Text = view.findViewById(R.id.tv_itempack2);
      autoClickText = view.findViewById(R.id.tv_autoClick);
      removeAdText = view.findViewById(R.id.tv_removeAD);
      vipText = view.findViewById(R.id.tv_vip);

    // Overwrites the static field, so the listeners use this view's progress text until another
    // fragment replaces it.
    progressView = view.findViewById(R.id.progress);

    // Each product starts its own billing flow; the purchase result comes back through
    // onPurchasesUpdated and the server's verification.
    gem1Layout.setOnClickListener(new ShopClickListener(0, this));
    gem2Layout.setOnClickListener(new ProductClickListener(0, this));
    gem3Layout.setOnClickListener(new MultiClickListener(2, this));
    gem4Layout.setOnClickListener(new ButtonClickListener2(1, this));
    gem5Layout.setOnClickListener(new MultiActionClickListener3(2, this));
    beginnerPackLayout.setOnClickListener(new ProductClickListener(1, this));
    itemPack2Layout.setOnClickListener(new ClickActionListener(1, this));
    autoClickLayout.setOnClickListener(new MultiActionClickListener(2, this));
    removeAdLayout.setOnClickListener(new ClickActionListener2(0, this));
    vipLayout.setOnClickListener(new ActivityClickListener(1, this));

    return view;
  }
}
