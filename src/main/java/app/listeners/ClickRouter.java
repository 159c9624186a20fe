/*
 * Routes a click by mode: mode 0 opens a gem purchase confirmation for a shop fragment, and any
 * other mode acts as a back press on the signup screen.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.SignupActivity;

import app.battle2.PlayerState;

public final class ClickRouter implements View.OnClickListener {

    public final int mode;
    public final Object target;

    public ClickRouter(int mode,Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (mode){
            case 0 :
            {
                ShopFragment fragment = (ShopFragment) target;
                // The 100-gem check only gates the dialog; the purchase itself is left to
                // DialogClickHandler4 when OK is pressed.
                if (PlayerState.instance.getGem() < 100) {
                    Toast.makeText(fragment.requireContext(), R.string.not_enough_gem, 0).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                    builder.setTitle(R.string.shop2);
                    builder.setMessage(R.string.are_you_sure);
                    builder.setPositiveButton(R.string.ok, new DialogClickHandler4(1, fragment));
                    // A null listener makes Cancel just dismiss the dialog.
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                }
                break;
            }
            default:
                ((SignupActivity)target).onBackPressed();
                break;
        }
    }
}
