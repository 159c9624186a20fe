/*
 * Converts medals into luck when the donate dialog is confirmed. The typed number is taken from
 * the medal count and added to luck at fifty per medal, then the medal label is refreshed.
 */
package app.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.battle2.PlayerState;
import com.telvero.colosseum2.MedalShopActivity;

public final class MedalShopDonateListener
    implements android.content.DialogInterface.OnClickListener
{

    public MedalShopDonateListener(MedalShopActivity medalshopactivity, EditText edittext)
    {
        activity = medalshopactivity;
        input = edittext;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        MedalShopActivity medalshopactivity = activity;
        EditText edittext = input;
        String s = edittext.getText().toString();
        // An empty field closes the dialog with no change.
        if (!TextUtils.isEmpty(s))
        {
            int j = Integer.parseInt(s);
            // The check allows spending the whole balance; with 10 medals, typing 10 passes and
            // typing 11 shows the refusal.
            if (PlayerState.instance.getSkillPoints() < j)
            {
                Toast.makeText(medalshopactivity, "Not enough medal", 0).show();
                return;
            } else
            {
                PlayerState playerstate = PlayerState.instance;
                playerstate.setSkillPoints(playerstate.getSkillPoints() - j);
                PlayerState playerstate1 = PlayerState.instance;
                // For example, 3 medals with getLucky returning 100 stores 100 + 3 × 50 = 250
                // through setLuckBonus.
                playerstate1.setLuckBonus(j * 50 + playerstate1.getLucky());
                medalshopactivity.medalText.setText((new StringBuilder()).append("My medal ").append(PlayerState.instance.getSkillPoints()).toString());
                return;
            }
        } else
        {
            return;
        }
    }

    public final MedalShopActivity activity;
    public final EditText input;
}
