/*
 * Represents one of six ring, necklace or bracelet accessories, picked by a numeric id. The
 * constructor looks up a localized name and icon through the running GameActivity. toString
 * returns the matching localized description. use places this item into the shared PlayerState
 * item list and plays a sound.
 */
package app.equipment;

import com.telvero.colosseum2.R;

import app.base.GameActivity;
import app.battle.SoundManager;
import app.battle2.PlayerState;

public final class Accessory extends Item {
	
	/**
	 * Stores the id as a string, then maps ids 70, 71, 80, 81, 90 and 91 to a name and an icon.
	 * GameActivity.instance must already be set, because every known id reads its name through it.
	 */
	public Accessory(final long accessoryItemId) {
		super();
		this.setId(String.valueOf(accessoryItemId));
		int iconRes = 0;
		if (accessoryItemId==70) {
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.ring1));
			iconRes = R.drawable.ring1;
		}
		else if (accessoryItemId==71) {
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.ring2));
			iconRes = R.drawable.ring2;
		}
		else if (accessoryItemId==80) {
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.neckclace1));
			iconRes = R.drawable.necklace1;
		}
		else if (accessoryItemId==81) {
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.neckclace2));
			iconRes = R.drawable.necklace2;
		}
		else if (accessoryItemId==90) {
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.bracelet1));
			iconRes = R.drawable.bracelet1;
		}
		else if (accessoryItemId==91) {
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.bracelet2));
			iconRes = R.drawable.bracelet2;
		}
		else {
			// unknown accessory: the icon is left unset
			return;
		}
		
		// Only the six known ids reach this point, so iconRes is never 0 here.
		super.setIconRes(iconRes);
	}

	/**
	 * Writes itemToSwap into slot itemToSwapIndex and this accessory into slot thisItemIndex of
	 * PlayerState.instance.items. If both indices are equal, the second write wins and this
	 * accessory ends up in that slot.
	 */
	@Override
	public void use(final Item itemToSwap, final int itemToSwapIndex, final int thisItemIndex) {
		SoundManager.instance.play(SoundManager.SoundEffect.Armor1);
		PlayerState.instance.items.set(itemToSwapIndex,itemToSwap);
	    PlayerState.instance.items.set(thisItemIndex,this);
		
	}
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		
		if (getId()==70) {
			result.append(GameActivity.instance.getApplicationContext().getString(R.string.ring1_desc));
		}
		else if (getId()==71) {
			result.append(GameActivity.instance.getApplicationContext().getString(R.string.ring2_desc));
		}
		else if (getId()==80) {
			result.append(GameActivity.instance.getApplicationContext().getString(R.string.neckclace1_desc));
		}
		else if (getId()==81) {
			result.append(GameActivity.instance.getApplicationContext().getString(R.string.neckclace2_desc));
		}
		else if (getId()==90) {
			result.append(GameActivity.instance.getApplicationContext().getString(R.string.bracelet1_desc));
		}
		else if (getId()==91) {
			result.append(GameActivity.instance.getApplicationContext().getString(R.string.bracelet2_desc));
		}
		// Any other id yields an empty string.
		return result.toString();
		
	}

}
