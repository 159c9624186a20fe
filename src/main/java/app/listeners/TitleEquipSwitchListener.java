package app.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.battle2.PlayerState;

import com.telvero.colosseum2.model.TitleModel2;

/**
 * Listener that toggles the "equipped" state of a {@link TitleModel2}.
 * <p>
 * When a switch is turned on, it unequips all titles in the player's list,
 * unchecks the other switches and equips this model.
 */
public final class TitleEquipSwitchListener implements CompoundButton.OnCheckedChangeListener {

	/** The SwitchCompat views of all titles. */
	public final SwitchCompat[] switches;
	/** The title model associated with this listener. */
	public final TitleModel2 model;

	public TitleEquipSwitchListener(SwitchCompat[] switches, TitleModel2 model) {
		this.switches = switches;
		this.model = model;
	}

	/**
	 * Invoked when the equipment switch's checked state changes.
	 *
	 * @param buttonView switch that was toggled
	 * @param checked new switch state
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		SwitchCompat[] switches = this.switches;
		TitleModel2 model = this.model;

		if (checked) {
			// Unequip all titles and uncheck the other switches
			for (TitleModel2 title : PlayerState.instance.titles) {
				title.setEquip(false);
			}
			// The toggled switch is matched by reference, so it must be one of the array entries
			// to stay on. Unchecking a switch fires that switch's own change listener, if it has
			// one.
			for (SwitchCompat other : switches) {
				if (other != buttonView) {
					other.setChecked(false);
				}
			}
			// Equip the selected title
			model.setCount(1);
			model.setEquip(true);
		} else {
			// Turning a switch off unequips only this model; the other titles keep their state.
			model.setEquip(false);
		}
	}
}
