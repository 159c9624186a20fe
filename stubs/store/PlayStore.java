// Stand-in for the Play Store's in-app billing service, which this host lacks; not the real store.
package store;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzg;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The billing service that Play Billing 5.1.0 binds (action {@link #BIND}, package {@link #PACKAGE}):
 * the host resolves that intent to this binder, and the library takes it as its billing-service
 * interface {@code zze} through {@code queryLocalInterface}, as it takes the store's on a phone.
 * It answers the calls that the library makes for the gem shop: billing is supported; each product
 * asked for is a one-time product titled from its id (the part after the last dot) at one plain price
 * chosen here, US$1.00 ("$1.00", 1,000,000 micros, USD); the purchases owned are none, unless a test
 * calls {@link #own}; a buy request is answered unpaid (USER_CANCELED), as when nothing is paid; a
 * consumption takes an owned purchase away, and any other token is not owned. No payment is taken or
 * made here, and each purchase that it reports still goes to the game server for verification.
 */
public final class PlayStore extends Binder implements zze {
    public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";

    private static final int OK = 0, USER_CANCELED = 1, ITEM_NOT_OWNED = 8;

    /** The purchases owned and not yet consumed: purchase token to product id. */
    private final Map<String, String> owned = new LinkedHashMap<>();

    public PlayStore() {
        attachInterface(this, "com.android.vending.billing.IInAppBillingService");
    }

    /** For tests only: the store reports this purchase of the product as owned, until it is consumed. */
    public synchronized void own(String productId, String purchaseToken) {
        owned.put(purchaseToken, productId);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Is billing supported for this API version and product type. */
    @Override
    public int zzr(int apiVersion, String packageName, String type) {
        // Answers OK for any API version and product type, where the real store can refuse some.
        return OK;
    }

    /** Product details: one JSON entry in DETAILS_LIST for each id of ITEM_ID_LIST. */
    @Override
    public Bundle zzl(int apiVersion, String packageName, String type, Bundle query, Bundle extras) throws RemoteException {
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String id : query.getStringArrayList("ITEM_ID_LIST")) {
                String name = id.substring(id.lastIndexOf('.') + 1);
                JSONObject price = new JSONObject().put("priceAmountMicros", 1000000L)
                        .put("priceCurrencyCode", "USD").put("formattedPrice", "$1.00");
                details.add(new JSONObject().put("productId", id).put("type", type).put("title", name)
                        .put("name", name).put("description", "").put("oneTimePurchaseOfferDetails", price).toString());
            }
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
        Bundle answer = answer(OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /** The purchases owned: product ids, purchase data and (empty) signatures, all in one page. */
    @Override
    public synchronized Bundle zzj(int apiVersion, String packageName, String type, String continuation, Bundle extras)
            throws RemoteException {
        ArrayList<String> products = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        if ("inapp".equals(type)) {
            try {
                for (Map.Entry<String, String> purchase : owned.entrySet()) {
                    products.add(purchase.getValue());
                    // purchaseTime is the time of this query, where the real store gives the time
                    // of the purchase.
                    data.add(new JSONObject().put("orderId", "GPA." + purchase.getKey()).put("packageName", packageName)
                            .put("productId", purchase.getValue()).put("purchaseTime", System.currentTimeMillis())
                            .put("purchaseState", 0).put("purchaseToken", purchase.getKey()).put("quantity", 1)
                            .put("acknowledged", false).toString());
                    // An empty signature, where the real store signs each purchase's data.
                    signatures.add("");
                }
            } catch (JSONException e) {
                throw new RemoteException(e.getMessage());
            }
        }
        Bundle answer = answer(OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", products);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    /** The buy request: answered unpaid, whatever the product. */
    @Override
    public Bundle zzg(int apiVersion, String packageName, String productId, String type, String payload, Bundle extras) {
        // The real store answers a buy request with a buy intent that opens its purchase screen;
        // this stub returns none.
        Bundle answer = answer(USER_CANCELED);
        answer.putString("DEBUG_MESSAGE", "Not paid: the store stand-in takes no payment.");
        return answer;
    }

    /** Consumes an owned purchase; a token not owned is refused. */
    @Override
    public synchronized Bundle zze(int apiVersion, String packageName, String purchaseToken, Bundle extras) {
        return answer(owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED);
    }

    private static Bundle answer(int responseCode) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", responseCode);
        return answer;
    }

    // The service's other calls, which the library does not make for the gem shop.

    @Override
    public int zza(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
        throw unserved();
    }

    @Override
    public int zzc(int apiVersion, String packageName, String type, Bundle extras) throws RemoteException {
        throw unserved();
    }

    @Override
    public Bundle zzd(int apiVersion, String packageName, String purchaseToken, Bundle extras) throws RemoteException {
        throw unserved();
    }

    @Override
    public Bundle zzf(int apiVersion, String packageName, String productId, String type, String payload) throws RemoteException {
        throw unserved();
    }

    @Override
    public Bundle zzh(int apiVersion, String packageName, String type, String continuation, Bundle extras) throws RemoteException {
        throw unserved();
    }

    @Override
    public Bundle zzi(int apiVersion, String packageName, String type, String continuation) throws RemoteException {
        throw unserved();
    }

    @Override
    public Bundle zzk(int apiVersion, String packageName, String type, Bundle extras) throws RemoteException {
        throw unserved();
    }

    @Override
    public Bundle zzm(int apiVersion, String packageName, String productId, String type, Bundle extras) throws RemoteException {
        throw unserved();
    }

    @Override
    public void zzn(int apiVersion, String packageName, Bundle extras, zzg callback) throws RemoteException {
        throw unserved();
    }

    private static RemoteException unserved() {
        return new RemoteException("not served by the store stand-in");
    }
}
