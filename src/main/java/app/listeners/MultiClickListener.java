/*
 * One click listener class shared by several screens. The kind given to the constructor picks the
 * branch, and target is cast to the type that branch expects. Kinds 0 and 1 pass back presses to
 * an achievements activity or a guild list activity. Kind 2 launches the billing flow for the
 * third gem product of a ShopFragment2. Every other kind asks a ShopFragment for confirmation
 * before spending gems.
 */
package app.listeners;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.telvero.colosseum2.AchievementsActivity;
import com.telvero.colosseum2.GuildListActivity;
import com.telvero.colosseum2.R;

import app.battle2.PlayerState;

import java.util.ArrayList;

public final class MultiClickListener implements View.OnClickListener {
    /**
     * Must match the runtime type of target for its branch; a mismatch fails with a
     * ClassCastException only when the view is clicked.
     */
    public final int kind;
    public final Object target;

    public MultiClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View v) {
        switch (this.kind) {
            case 0:
                ((AchievementsActivity) target).onBackPressed();
                return;
            case 1:
                ((GuildListActivity) target).onBackPressed();
                return;
            case 2:
                {
                    ShopFragment2 fragment = (ShopFragment2) this.target;
                    // Starts the purchase flow unless one is already in progress
                    if (ShopFragment2.progressView.getVisibility() != View.VISIBLE) {
                        // The flow gets a list holding a single entry, built from the gem3Details
                        // that the fragment stored when its product query answered.
                        ArrayList list = new ArrayList<>();
                        BillingFlowParams.ProductDetailsParams.Builder productParams = BillingFlowParams.ProductDetailsParams.newBuilder();
                        productParams.setProductDetails(fragment.gem3Details);
                        list.add(productParams.build());
                        BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
                        flowParamsBuilder.setProductDetailsParamsList(list);
                        BillingFlowParams flowParams = flowParamsBuilder.build();
                        BillingResult result = fragment.billingClient.launchBillingFlow(fragment.requireActivity(), flowParams);
                        // Code 0 is the billing library's OK. The shared progress view is then
                        // shown, and while it stays visible the check above ignores further taps.
                        if (result.getResponseCode() == 0) {
                            ShopFragment2.progressView.setVisibility(View.VISIBLE);
                        } else {
                            // Any other code is shown to the player as a bare number in a short
                            // toast, and the progress view stays as it was.
                            Toast.makeText(fragment.requireActivity(), "" + result.getResponseCode(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
                }
            // Reached for every kind other than 0, 1 and 2, including negative values.
            default:
                {
                    ShopFragment fragment = (ShopFragment) target;
                    // A balance of 989 or less shows the not-enough-gems toast; 990 or more opens
                    // the confirmation dialog.
                    if (PlayerState.instance.getLuckyBonus() < 990) {
                        Toast.makeText(fragment.requireContext(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                        builder.setTitle(R.string.shop2);
                        builder.setMessage(R.string.are_you_sure);
                        // Confirming hands the action to a StatueWarDialogListener of kind 2 for
                        // the same fragment; the null cancel listener only closes the dialog.
                        builder.setPositiveButton(R.string.ok, new StatueWarDialogListener(2, fragment));
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    }
                    return;
                }
        }
    }
}
