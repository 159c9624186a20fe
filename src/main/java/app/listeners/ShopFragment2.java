package app.listeners;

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

import com.android.billingclient.api.Purchase;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.base.GameActivity;
import app.battle2.PlayerState;
import app.callbacks.MultiErrorHandler;
import app.signal.RankingTabHelper;
import app.tasks.ProductDetailsErrorRunnable;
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
 * Shop screen for in-app products: it owns a billing client for the fragment's lifetime, loads ten
 * product details and sends each purchase to the game server for verification.
 */
public class ShopFragment2 extends androidx.fragment.app.n_2 implements g2.b_2, g2.j_2, g2.h_2, g2.i_2 {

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
   * Static so click listeners can read it to tell whether a purchase flow is already running; it
   * holds the view of the latest created instance.
   */
  public static TextView progressView;

  /**
   * Groups thousands with commas, so 12345 shows as "12,345".
   */
  public final DecimalFormat gemFormatter = new DecimalFormat("###,###");

  public g2.g_2 gem1Details, gem2Details, gem3Details, gem4Details, gem5Details;

  public g2.g_2 beginnerPackDetails, itemPack2Details, autoClickDetails, removeAdDetails, vipDetails;

  public g2.a_2 billingClient;
  /**
   * Set once purchases already owned are being reprocessed; nothing here clears it.
   */
  public boolean purchasing;

  @Override
  public final void A(Bundle savedInstanceState) {
    Context context = V();
    billingClient = new g2.a_2(true, context, this);
    g2.a_2 client = billingClient;
    // Connects to the billing service; onBillingSetup is called here unless the service binds
    g2.d_2 billingResponseCode;
    // Only an idle, unclosed client starts a new connection; an already valid, connecting or
    // closed client reports its response code at once.
    if (client.w()) {
      u4.i_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
      billingResponseCode = g2.v_2.f;
    } else if (client.v == 1) {
      u4.i_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
      billingResponseCode = g2.v_2.c;
    } else if (client.v == 3) {
      u4.i_2.f("BillingClient",
          "Client was already closed and can't be reused. Please create another instance.");
      billingResponseCode = g2.v_2.g;
    } else {
      // Marks the client as connecting so a second call falls into the "already connecting"
      // branch.
      client.v = 1;
      g2.a0_2 broadcastManager = client.y;
      IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
      filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
      g2.z_2 receiver = (g2.z_2) broadcastManager.x;
      Context receiverContext = (Context) broadcastManager.w;
      // The receiver is registered once; the flag stops a second registration of the same
      // receiver.
      if (!receiver.b) {
        receiverContext.registerReceiver((g2.z_2) receiver.c.x, filter);
        receiver.b = true;
      }
      u4.i_2.e("BillingClient", "Starting in-app billing setup.");
      client.B = new g2.u_2(client, this);
      Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
      intent.setPackage("com.android.vending");
      List<ResolveInfo> services = client.z.getPackageManager().queryIntentServices(intent, 0);
      if (services != null && !services.isEmpty()) {
        ServiceInfo serviceInfo = services.get(0).serviceInfo;
        if (serviceInfo != null) {
          String packageName = serviceInfo.packageName;
          String className = serviceInfo.name;
          String message;
          // Binding is attempted only when the resolved service belongs to the Play Store package
          // and has a class name.
          if ("com.android.vending".equals(packageName) && className != null) {
            ComponentName component = new ComponentName(packageName, className);
            Intent bindIntent = new Intent(intent);
            bindIntent.setComponent(component);
            bindIntent.putExtra("playBillingLibraryVersion", client.w);
            // On a successful bind the setup result comes later through the service connection, so
            // this path returns without calling onBillingSetup.
            if (client.z.bindService(bindIntent, client.B, 1)) {
              u4.i_2.e("BillingClient", "Service was bonded successfully.");
              super.A(savedInstanceState);
              return;
            }
            message = "Connection to Billing service is blocked.";
          } else {
            message = "The device doesn't have valid Play Store.";
          }
          u4.i_2.f("BillingClient", message);
        }
      }
      // Any failure to bind returns the client to idle so a later connect can retry.
      client.v = 0;
      u4.i_2.e("BillingClient", "Billing service unavailable on device.");
      billingResponseCode = g2.v_2.b;
    }
    onBillingSetup(billingResponseCode);

    super.A(savedInstanceState);
  }

  @Override
  public final void C() {
    g2.a_2 client = billingClient;
    // Ends the billing connection
    try {
      client.y.j();
      if (client.B != null) {
        g2.u_2 connection = client.B;
        // Clears the setup listener under the connection's lock so a late service callback does
        // not report into a finished fragment.
        synchronized (connection.v) {
          connection.x = null;
          connection.w = true;
        }
      }
      if (client.B != null && client.A != null) {
        u4.i_2.e("BillingClient", "Unbinding from service.");
        client.z.unbindService(client.B);
        client.B = null;
      }
      client.A = null;
      ExecutorService executor = client.M;
      if (executor != null) {
        executor.shutdownNow();
        client.M = null;
      }
    } catch (Exception e) {
      u4.i_2.g("BillingClient", "There was an exception while ending connection!", e);
    } finally {
      // The client always ends closed, even on an exception, so it can never be reconnected and a
      // new fragment must build a new one.
      client.v = 3;
    }
    super.C();
  }

  @Override
  public final void G() {
    super.G();
    // The view may not exist yet, so the gem count is refreshed only when it does.
    if (myGemText != null)
      myGemText.setText("Gem : " + gemFormatter.format(PlayerState.instance.getLuckyBonus()));
  }

  /**
   * Response code 0 means setup succeeded; any other code shows an error on the UI thread and
   * closes the activity.
   */
  public final void onBillingSetup(g2.d_2 responseCode) {
    if (responseCode.a == 0) {
      ArrayList<g2.k_2.b_2> queryProducts = new ArrayList<>();
      g2.k_2.b_2.a_2 product = new g2.k_2.b_2.a_2();
      product.b = "inapp";
      product.a = "com.telvero.colosseum2r.gem1";
      queryProducts.add(product.a());
      product = new g2.k_2.b_2.a_2();
      product.b = "inapp";
      product.a = "com.telvero.colosseum2r.gem2";
      queryProducts.add(product.a());
      product = new g2.k_2.b_2.a_2();
      product.b = "inapp";
      product.a = "com.telvero.colosseum2r.gem3";
      queryProducts.add(product.a());
      product = new g2.k_2.b_2.a_2();
      product.b = "inapp";
      product.a = "com.telvero.colosseum2r.gem4";
      queryProducts.add(product.a());
      product = new g2.k_2.b_2.a_2();
      product.b = "inapp";
      product.a = "com.telvero.colosseum2r.gem5";
      queryProducts.add(product.a());
      product = new g2.k_2.b_2.a_2();
      product.b = "inapp";
      product.a = "com.telvero.colosseum2r.beginnerpack";
      queryProducts.add(product.a());
      product = new g2.k_2.b_2.a_2();
      product.b = "inapp";
      product.a = "com.telvero.colosseum2r.itempack2";
      queryProducts.add(product.a());
      product = new g2.k_2.b_2.a_2();
      product.b = "inapp";
      product.a = "com.telvero.colosseum2r.autoclick";
      queryProducts.add(product.a());
      product = new g2.k_2.b_2.a_2();
      product.b = "inapp";
      product.a = "com.telvero.colosseum2r.removead";
      queryProducts.add(product.a());
      product = new g2.k_2.b_2.a_2();
      product.b = "inapp";
      product.a = "com.telvero.colosseum2r.vip";
      queryProducts.add(product.a());

      g2.k_2.a_2 paramsBuilder = new g2.k_2.a_2();
      // Only reachable if products are removed; the query refuses an empty list.
      if (queryProducts.isEmpty()) {
        throw new IllegalArgumentException("Product list cannot be empty.");
      }
      // Every product must share one type, with "play_pass_subs" left out of the check; all ten
      // here are "inapp".
      HashSet productTypes = new HashSet<>();
      for (g2.k_2.b_2 queryProduct : queryProducts) {
        if (!"play_pass_subs".equals(queryProduct.b)) {
          productTypes.add(queryProduct.b);
        }
      }
      if (productTypes.size() > 1) {
        throw new IllegalArgumentException("All products should be of the same product type.");
      }
      paramsBuilder.a = u4.t_2.r(queryProducts);
      g2.k_2 queryProductDetailsParams = new g2.k_2(paramsBuilder);

      g2.a_2 client = billingClient;
      // Each failure path still calls assignProductDetails, so an error reaches the screen and
      // closes the activity.
      if (!client.w()) {
        assignProductDetails(g2.v_2.g, new ArrayList<>());
      } else if (!client.J) {
        u4.i_2.f("BillingClient", "Querying product details is not supported.");
        assignProductDetails(g2.v_2.l, new ArrayList<>());
      } else if (client.B(new g2.b0_2(client, queryProductDetailsParams, this), 30000L,
          new g2.c0_2(0, this), client.y()) == null) {
        assignProductDetails(client.A(), new ArrayList<>());
      }

      // Queries purchases the user already owns so unverified ones are sent for verification
      // again.
      if (client.w()) {
        if (!TextUtils.isEmpty("inapp")) {
          if (client.B(new g2.q_2(client, "inapp", this), 30000L, new g2.n_2(this), client.y()) != null) {
            return;
          }
          client.A();
        } else {
          u4.i_2.f("BillingClient", "Please provide a valid product type.");
        }
      }
      // Reached only when the purchase query could not be scheduled; it processes whatever list is
      // passed here.
      processPurchases(u4.b_2.z);

    } else {
      T().runOnUiThread(new BillingSetupFailedRunnable(this, responseCode));
      T().finish();
    }
  }

  public final void assignProductDetails(g2.d_2 billingResult, ArrayList<g2.g_2> productDetailsList) {
    // Missing products leave their field null, and UI code must check for that; a non-zero code
    // closes the activity.
    if (billingResult.a == 0) {
        gem1Details = CollectionUtils.find(productDetailsList, it -> it.c.equals("com.telvero.colosseum2r.gem1"));
        gem2Details = CollectionUtils.find(productDetailsList, it -> it.c.equals("com.telvero.colosseum2r.gem2"));
        gem3Details = CollectionUtils.find(productDetailsList, it -> it.c.equals("com.telvero.colosseum2r.gem3"));
        gem4Details = CollectionUtils.find(productDetailsList, it -> it.c.equals("com.telvero.colosseum2r.gem4"));
        gem5Details = CollectionUtils.find(productDetailsList, it -> it.c.equals("com.telvero.colosseum2r.gem5"));

        autoClickDetails = CollectionUtils.find(productDetailsList, it -> it.c.equals("com.telvero.colosseum2r.autoclick"));
        removeAdDetails = CollectionUtils.find(productDetailsList, it -> it.c.equals("com.telvero.colosseum2r.removead"));
        vipDetails = CollectionUtils.find(productDetailsList, it -> it.c.equals("com.telvero.colosseum2r.vip"));
        beginnerPackDetails = CollectionUtils.find(productDetailsList, it -> it.c.equals("com.telvero.colosseum2r.beginnerpack"));
        itemPack2Details = CollectionUtils.find(productDetailsList, it -> it.c.equals("com.telvero.colosseum2r.itempack2"));
        T().runOnUiThread(new MultiUiRunnable(1, this));

    } else {
        T().runOnUiThread(new ProductDetailsErrorRunnable(1, this, billingResult));
        T().finish();
    }
  }

    /**
     * Sends the purchase to the game server for verification; the result is handled on the main
     * thread by PurchaseResultCallback.
     */
    public final void verifyPurchase(Purchase purchase) {
        JSONObject json = purchase.c;
        // Uses "token" first and falls back to "purchaseToken".
        String purchaseToken = json.optString("token", json.optString("purchaseToken"));
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        g2.e_2 params = new g2.e_2();
        params.a = purchaseToken;
        ArrayList<String> productIds = new ArrayList();
        // Reads "productIds" when it is present, otherwise the single "productId".
        if (purchase.c.has("productIds")) {
            JSONArray jsonProductIds = purchase.c.optJSONArray("productIds");
            if (jsonProductIds != null) {
                for (int i = 0; i < jsonProductIds.length(); i++) {
                    productIds.add(jsonProductIds.optString(i));
                }
            }
        } else if (purchase.c.has("productId")) {
            productIds.add(purchase.c.optString("productId"));
        }

        // Only the first product id is verified; a purchase with no product id throws
        // IndexOutOfBoundsException here.
        String productId = productIds.get(0);
        HashMap<String, String> data = new HashMap<>();
        data.put("email", PlayerState.instance.email);
        data.put("purchaseToken", purchase.c.optString("token", purchase.c.optString("purchaseToken")));
        data.put("productId", productId);
        data.put("orderID", purchase.c.optString("orderId"));

        s9.f_2 request = MyApplication.getApiService().verifyPurchase(data).e(aa.a_2.b);
        h9.m_2 mainThread = g9.b_2.a();
        h9.n_2 response = new s9.e_2<>(request, mainThread).c(new RankingTabHelper(5));
        PurchaseResultCallback onSuccess = new PurchaseResultCallback(this, params, productId);
        MultiErrorHandler onError = new MultiErrorHandler(2);
        o9.d_2 observer = new o9.d_2<>(onSuccess, onError);
        response.a(observer);
        // The observer is added to the app-wide disposables so it can be disposed with the others.
        MyApplication.getDisposables().a(observer);

    }

  public final void onPurchasesUpdated(
      g2.d_2 billingResult, List<Purchase> purchases) {
    if (billingResult.a == 0) {
      // A successful update with no purchases shows its own message instead of verifying.
      if (purchases == null || purchases.size() == 0) {
        GameActivity.instance.runOnUiThread(new ShopNullListRunnable());
        return;
      }
      // Only the first purchase of an update is verified.
      verifyPurchase(purchases.get(0));
    } else {
      GameActivity.instance.runOnUiThread(new HideViewRunnable());
    }
  }

  public final void processPurchases(List<Purchase> purchases) {
    for (Purchase purchase :
        purchases) {
      // Each owned purchase shows the progress view before it is verified.
      purchasing = true;
      GameActivity.instance.runOnUiThread(new ShowViewRunnable());
      verifyPurchase(purchase);
    }
  }

  @Override
  public final View B(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    // Binds every view here; the field callbacks above read these fields after creation.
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

    progressView = view.findViewById(R.id.progress);

    return view;
  }
}
