/*
 * When a title's switch turns on, every owned title is unequipped and every other switch in the
 * shared array is unchecked before this title is equipped, so at most one stays equipped. Turning
 * the switch off unequips only this title.
 */
package app.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.battle2.PlayerState;

import com.telvero.colosseum2.model.TitleModel2;

import java.util.ArrayList;

public final class TitleEquipListener implements CompoundButton.OnCheckedChangeListener {

    public final SwitchCompat[] equipSwitches;
    public final TitleModel2 title;

    public TitleEquipListener(final SwitchCompat[] equipSwitches, final TitleModel2 title) {
        this.equipSwitches = equipSwitches;
        this.title = title;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final SwitchCompat[] switches = equipSwitches;
        final TitleModel2 title = this.title;
        if (isChecked) {
            for (final TitleModel2 t : (ArrayList<TitleModel2>) PlayerState.instance.titles) {
                t.setEquip(false);
            }
            for (final SwitchCompat s : switches) {
                // The comparison is by reference, so the switch that fired the event is skipped
                // and stays checked, while unchecking the others can fire their own listeners.
                if (s != buttonView) {
                    s.setChecked(false);
                }
            }
            title.setEquip(true);
        } else {
            title.setEquip(false);
        }
    }
}
