/*
 * One click handler type whose action code selects among five behaviours: 0 and any other unlisted
 * value close a GuildPvpActivity or TimeBossActivity through onBackPressed, 1 runs a
 * PendingAction, 2 starts a Play Billing purchase from a ShopFragment2, and 3 asks to confirm a
 * 390-gem purchase in a ShopFragment. The target's runtime type must match its code or the cast
 * throws ClassCastException.
 */
package app.listeners;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import app.battle2.PlayerState;
import app.filters.ItemFilter;
import app.main.PendingAction;
import app.util.CollectionUtils;
import com.telvero.colosseum2.GuildPvpActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.TimeBossActivity;

import java.util.ArrayList;

public final class MultiActionClickListener implements View.OnClickListener {

    // selects which screen this listener acts on
    public final int action;
    public final Object target;

    public MultiActionClickListener(int action, Object obj) {
        this.action = action;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.action;
        if (type == 0) {
            GuildPvpActivity guildPvpActivity = (GuildPvpActivity) this.target;
            int state = GuildPvpActivity.defaultState;
            guildPvpActivity.onBackPressed();
        } else if (type == 1) {
            PendingAction pending = (PendingAction) this.target;
            boolean started = MainActivity.started;
            pending.execute();
        } else if (type == 2) {
            ShopFragment2 fragment = (ShopFragment2) this.target;
            TextView textView = ShopFragment2.progressView;
            // Ignored while the shared static progress view is visible (0 is View.VISIBLE).
            if (ShopFragment2.progressView.getVisibility() != 0) {
                Toast toast;
                // When PlayerState.needsRefresh is set, only the already-bought toast is shown.
                if (PlayerState.instance.needsRefresh) {
                    toast = Toast.makeText(fragment.requireContext(), R.string.already_bought, 0);
                } else {
                    ArrayList arrayList = new ArrayList();
                    // The flow params hold a single product, the fragment's autoClickDetails.
                    BillingFlowParams.ProductDetailsParams.Builder productBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                    productBuilder.setProductDetails(fragment.autoClickDetails);
                    arrayList.add(productBuilder.build());
                    BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                    flowBuilder.setProductDetailsParamsList(arrayList);
                    BillingFlowParams flowParams = flowBuilder.build();
                    BillingResult result = fragment.billingClient.launchBillingFlow(fragment.requireActivity(), flowParams);
                    // Response code 0 is BillingResponseCode.OK; the progress view is then shown
                    // and no toast is made. Any other code is toasted as its bare number, e.g.
                    // "7".
                    if (result.getResponseCode() == 0) {
                        ShopFragment2.progressView.setVisibility(0);
                        return;
                    }
                    toast = Toast.makeText(fragment.requireActivity(), "" + result.getResponseCode(), 0);
                }
                toast.show();
            }
        } else if (type == 3) {
            ShopFragment fragment = (ShopFragment) this.target;
            int state = ShopFragment.SHOP_FLAG;
            // The index from ItemFilter(5) is -1 when no slot qualifies, giving the
            // not-enough-inventory toast before gems are even checked.
            int slot = CollectionUtils.findIndex(PlayerState.instance.items, new ItemFilter(5));
            Context context;
            int messageId;
            if (slot == -1) {
                context = fragment.requireContext();
                messageId = R.string.not_enough_inventory;
            } else {
                // At 390 gems or more a confirm dialog opens; OK passes the fragment and the found
                // slot to GemPaymentListener, and nothing is deducted here.
                if (PlayerState.instance.getGems() >= 390) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                    builder.setTitle(R.string.shop2);
                    builder.setMessage(R.string.are_you_sure);
                    builder.setPositiveButton(R.string.ok, new GemPaymentListener(fragment, slot));
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                    return;
                }
                context = fragment.requireContext();
                messageId = R.string.not_enough_gem;
            }
            // Shared by both failure cases, each choosing only the message.
            Toast.makeText(context, messageId, 0).show();
        } else {
            ComponentActivity activity = (TimeBossActivity) this.target;
            int code = TimeBossActivity.defaultCode;
            activity.onBackPressed();
        }
    }
}
