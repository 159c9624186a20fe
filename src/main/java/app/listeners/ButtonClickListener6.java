/*
 * A click handler whose branch depends on kind. Kind 0 passes the click to the battle field's back
 * handling. Any other kind treats target as a ShopFragment and checks PlayerState's getLuckyBonus
 * value against the price. Only if the value covers the price does it open a confirmation dialog,
 * whose OK button runs a TimeBossDialogListener.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.R;

/**
 * Kind 0 is the battle field's back button; kind 2 asks to confirm the second exp pack (490 gems)
 * in the shop, whose OK button does the purchase.
 */
public final class ButtonClickListener6 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ButtonClickListener6(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            ((BattleFieldActivity) target).onBackPressed();
            return;
        }
        ShopFragment fragment = (ShopFragment) target;
        // The price is 490. A value of 489 shows the toast and opens no dialog; 490 or more goes
        // on to the dialog.
        if (PlayerState.instance.getLuckyBonus() < 490) {
            Toast.makeText(fragment.requireContext(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
        builder.setTitle(R.string.shop2);
        builder.setMessage(R.string.are_you_sure);
        // Nothing is bought until OK is pressed; Cancel has a null listener, so it only dismisses
        // the dialog.
        builder.setPositiveButton(R.string.ok, new TimeBossDialogListener(1, fragment));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
