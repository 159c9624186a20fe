package app.callbacks;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.battle2.Monster;
import app.battle2.PlayerState;
import app.callback.DefeatCallback;
import app.dialog.EffectFactoryC;
import app.equipment.Armor;
import app.equipment.Helmet;
import app.equipment.ShieldItem;
import app.equipment.ShoesItem;
import app.equipment.SocketableItem;
import app.equipment.Weapon;
import app.util.Callback;
import app.util.CollectionUtils;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.BossActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Returns a screen to its resting state: a failed battle field entrance closes the screen, a won
 * boss fight gives its equipment and re-enables its controls, and the lobby's raid state (12)
 * shows whether a boss fight is on. target must be the screen the called method casts to.
 */
public final class ReturnListener implements Consumer, DefeatCallback, Callback {
    public final Object target;

    public ReturnListener(Object target) {
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // This path is only valid when target is the battle field screen; that screen is closed
        // after the error is shown.
        BattleFieldActivity activity = (BattleFieldActivity) target;
        Toast.makeText(activity, ((Throwable) obj).getMessage(), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    /**
     * The boss is beaten: the player gets a piece of equipment of the boss's stage (ids 100 to 110
     * for a weapon, 200 to 210 for a helmet, ... 500 to 510 for a shield) in the first empty slot,
     * of the type chosen at stage 11, else of a random type; the character is saved. The boss is
     * restored for the next challenge and the controls come back.
     */
    @Override
    public final void call() {
        BossActivity activity = (BossActivity) target;
        // The first empty inventory slot, or -1 when the inventory is full.
        int slot = CollectionUtils.indexOf(PlayerState.instance.items, new EffectFactoryC(3));
        if (slot == -1) {
            // With no free slot no item is given, but the boss is still reset below.
            Toast.makeText(activity, R.string.not_enough_inventory, Toast.LENGTH_SHORT).show();
        } else {
            RadioButton[] types = {activity.weaponRadio, activity.helmetRadio, activity.armorRadio, activity.shoesRadio, activity.shieldRadio};
            // A random type comes first; when the stage selector is visible, the checked button
            // replaces it, and the last checked one wins.
            int type = activity.rngPrimary.nextInt(types.length);
            if (activity.stageRadioGroup.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < types.length; i++) {
                    if (types[i].isChecked()) type = i;
                }
            }
            // For example, a helmet (type 1) from stage 3 gets id 2 * 100 + 3 - 1 = 202.
            long id = (type + 1) * 100L + Monster.current.getStage() - 1;
            SocketableItem item = type == 0 ? new Weapon(id) : type == 1 ? new Helmet(id)
                    : type == 2 ? new Armor(id) : type == 3 ? new ShoesItem(id) : new ShieldItem(id);
            PlayerState.instance.items.set(slot, item);
            new AlertDialog.Builder(activity).setTitle("CLEAR").setMessage(item.getName())
                    .setPositiveButton(R.string.ok, null).show();
            // The character is saved only when an item was given.
            PlayerState.instance.submitCharacter(null, null);
        }
        // Runs whether or not an item was given, so the next challenge starts at full HP.
        Monster.current.init(true);
        activity.fightInProgress = false;
        activity.potionLayout.setVisibility(View.VISIBLE);
        activity.updateStatus();
    }

    /** Element 1 is 1 while a boss fight is on. */
    @Override
    public final void onResult(Object result) {
        WorldBoss2LobbyActivity activity = (WorldBoss2LobbyActivity) target;
        List list = (List) result;
        // Element 1 must be an Integer; the flag is static, so other lobby instances see it too.
        WorldBoss2LobbyActivity.bossOngoing = ((Integer) list.get(1)) == 1;
        activity.startButton.setVisibility(WorldBoss2LobbyActivity.bossOngoing ? View.GONE : View.VISIBLE);
    }
}
