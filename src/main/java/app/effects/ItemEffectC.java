package app.effects;

import android.util.Pair;

import app.equipment.Item;
import app.util.ItemMatcher;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.telvero.colosseum2.model.TitleModel2;

import java.util.Map;

/**
 * Kind 1 matches the title with code 103, kind 4 the stack of gem 13, and kind 6 a gem map entry
 * (gem key to the pair of its existing slot and count) whose gem has no slot yet, its slot being
 * -1. As a ConsumeResponseListener it takes the result of consuming a cancelled purchase, which
 * needs nothing more.
 */
public final class ItemEffectC implements ItemMatcher, ConsumeResponseListener {
    public final int kind;

    public ItemEffectC(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object element) {
        switch (kind) {
            case 1:
                return ((TitleModel2) element).getCode() == 103;
            case 6: {
                // The Pair's first element is the slot, boxed as an Integer; -1 means the gem has
                // no slot yet.
                Pair pair = (Pair) ((Map.Entry) element).getValue();
                return ((Integer) pair.first) == -1;
            }
            // Every kind other than 1 and 6, not only 4, matches gem 13; null slots never match.
            default: {
                Item item = (Item) element;
                return item != null && item.getId() == 13L;
            }
        }
    }

    /**
     * Nothing is done with the result, whatever its response code.
     */
    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
    }
}
