/*
 * Shop click listener with two behaviours chosen by kind. Kind 0 starts the Play Billing purchase
 * flow for the fragment's remove-ad product unless progress is already showing or the player's
 * isOnline flag is set; it turns the shared progress view on once the flow launches. Every other
 * kind looks for a free inventory slot. When one exists and the getLuckyBonus balance is at least
 * 1990, it asks for confirmation before GemPaymentListener2 acts on that slot; otherwise it toasts
 * which resource is missing.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.telvero.colosseum2.R;

import app.battle2.PlayerState;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import app.util.CollectionUtils;
import app.signal.RankingTabHelper;

import java.util.ArrayList;

public final class ClickActionListener2 implements View.OnClickListener {

    public final int kind;
    public final Fragment owner;

    public ClickActionListener2(final int kind, final Fragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0: {
                final ShopFragment2 fragment = (ShopFragment2) owner;
                // progressView is static and stays visible from a successful launch until the
                // purchase reply hides it, so taps made during a purchase are dropped here.
                if (ShopFragment2.progressView.getVisibility() == View.VISIBLE) {
                    return;
                }
                Toast toast;
                if (PlayerState.instance.isOnline) {
                    toast = Toast.makeText(fragment.requireContext(), R.string.already_bought, Toast.LENGTH_SHORT);
                } else {
                    // The billing flow takes a list; here it holds exactly one
                    // ProductDetailsParams built from removeAdDetails.
                    final ArrayList products = new ArrayList<>();
                    final BillingFlowParams.ProductDetailsParams.Builder detailsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                    detailsBuilder.setProductDetails(fragment.removeAdDetails);
                    products.add(detailsBuilder.build());
                    final BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                    builder.setProductDetailsParamsList(products);
                    final BillingFlowParams flowParams = builder.build();
                    final BillingResult result = fragment.billingClient.launchBillingFlow(fragment.requireActivity(), flowParams);
                    // Response code 0 is BillingClient's OK: the progress view is shown and no
                    // toast is made. Any other code is toasted as its bare number.
                    if (result.getResponseCode() == 0) {
                        ShopFragment2.progressView.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        toast = Toast.makeText(fragment.requireActivity(), "" + result.getResponseCode(), Toast.LENGTH_SHORT);
                    }
                }
                toast.show();
                return;
            }
            default: {
                final ShopFragment fragment = (ShopFragment) owner;
                final int freeSlotIndex = CollectionUtils.indexOf(PlayerState.instance.items, new RankingTabHelper(7));
                String errorMessage;
                // indexOf returns -1 when no item matches, and that case is reported as a full
                // inventory rather than as missing gems.
                if (freeSlotIndex != -1) {
                    // With a balance of 1989 the not-enough-gem toast appears; with 1990 the
                    // confirmation dialog opens, and its cancel button has no listener, so it only
                    // closes the dialog.
                    if (PlayerState.instance.getLuckyBonus() >= 1990) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                        builder.setTitle(R.string.shop2);
                        builder.setMessage(R.string.are_you_sure);
                        builder.setPositiveButton(R.string.ok, new GemPaymentListener2(fragment, freeSlotIndex));
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    } else {
                        errorMessage = fragment.requireContext().getString(R.string.not_enough_gem);
                        Toast.makeText(fragment.requireContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    errorMessage = fragment.requireContext().getString(R.string.not_enough_inventory);
                    Toast.makeText(fragment.requireContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
