/*
 * Click handler whose mode selects one of five actions on the object it holds. Modes 0 and above 3
 * send a back press to the first arena or statue war help screen, mode 1 raises a counter by one,
 * and mode 2 launches a billing purchase of gem5Details. Mode 3 offers the stat reset in the first
 * shop fragment: it needs a nonzero bonus and at least 990 gems before its confirmation dialog,
 * which GemPurchaseDialogListener handles in mode 0.
 */
package app.listeners;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;

import com.telvero.colosseum2.Arena1Activity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.StatueWarHelpActivity;

import counter.Counter;

import java.util.ArrayList;

public final class MultiActionClickListener3 implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public MultiActionClickListener3(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public void onClick(View view) {
        switch (mode) {
            case 0:
                Arena1Activity target = (Arena1Activity) this.target;
                target.onBackPressed();
                return;
            case 1:
                Counter target2 = (Counter) this.target;
                target2.setValue(target2.value + 1);
                return;
            case 2:
                ShopFragment2 shopFragment2 = (ShopFragment2) this.target;
                // 0 is View.VISIBLE; while the shared progress view is showing, a purchase is
                // under way and clicks are ignored.
                if (ShopFragment2.progressView.getVisibility() != 0) {
                    ArrayList arrayList = new ArrayList();
                    // The flow holds a single product entry built from gem5Details.
                    BillingFlowParams.ProductDetailsParams.Builder productParams = BillingFlowParams.ProductDetailsParams.newBuilder(); productParams.setProductDetails(shopFragment2.gem5Details); arrayList.add(productParams.build());
                    BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder(); flowParams.setProductDetailsParamsList(arrayList);
                    int i = shopFragment2.billingClient.launchBillingFlow(shopFragment2.requireActivity(), flowParams.build()).getResponseCode();
                    // Response code 0 is BillingResponseCode.OK: the flow started, so the progress
                    // view is shown; any other code is toasted as its number, e.g. "7".
                    if (i == 0) {
                        ShopFragment2.progressView.setVisibility(0);
                        return;
                    } else {
                        Toast.makeText(shopFragment2.requireActivity(), "" + i, 0).show();
                        return;
                    }
                }
                return;
            case 3:
                ShopFragment shopFragment3 = (ShopFragment) this.target;
                // With all five bonus fields at zero there is nothing to reset, so the click does
                // nothing.
                if (PlayerState.instance.rankBonus != 0 || PlayerState.instance.guildRank != 0 || PlayerState.instance.titleLevel != 0 || PlayerState.instance.luckBonus != 0 || PlayerState.instance.charmBonus != 0) {
                    if (PlayerState.instance.getLuckyBonus() < 990) {
                        Toast.makeText(shopFragment3.requireContext(), R.string.not_enough_gem, 0).show();
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(shopFragment3.requireContext());
                    builder.setTitle(R.string.shop2);
                    builder.setMessage(R.string.are_you_sure);
                    builder.setPositiveButton(R.string.ok, new GemPurchaseDialogListener(0, shopFragment3));
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                    return;
                }
                return;
            default:
                // Every mode above 3, and any negative mode, lands here.
                StatueWarHelpActivity target3 = (StatueWarHelpActivity) this.target;
                target3.onBackPressed();
                return;
        }
    }
}
