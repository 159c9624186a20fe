/*
 * Models an equippable item whose stats and slot counts are kept as strings, each written by
 * ValueFormat.appendValue as the session key followed by the number and read back by splitting on
 * that key. The constructor runs the subclass's initStats and then derives a tier from the id, and
 * the setters and getters convert between long values and that string form. showDialog builds the
 * item popup from the option texts, the slot counts and the two-character gem codes in
 * socketCodes. use moves an item between inventory indices and the equip slots held by
 * PlayerState.
 */
package app.equipment;

import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.battle2.TextBuilder;
import app.base.GameActivity;
import app.base.GameUtils;
import app.listeners.ConfirmDialogListener;
import app.listeners.DialogClickHandler;
import app.listeners.DialogConfirmListener;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

public abstract class SocketableItem extends Item {
	/**
	 * showDialog reads this in pairs by integer division, so an odd trailing character is ignored,
	 * and it must hold at most 15 pairs, one per gem view.
	 */
	public String socketCodes = "";	// two characters per gem

	/**
	 * The getters can read these only if they hold the session key followed by digits, the form
	 * ValueFormat.appendValue writes; the sum of the two counts is how many slot views showDialog
	 * reveals.
	 */
	public String bonusSlots = TextBuilder.appendText(new StringBuilder(), "0");
	public String baseSlots = TextBuilder.appendText(new StringBuilder(), "0");

	/**
	 * Stats are stored as text rather than as numbers, so read them through the getters, because
	 * the raw field also carries the session-key prefix.
	 */
	public String strength = TextBuilder.appendText(new StringBuilder(), "0");
	public String defense = TextBuilder.appendText(new StringBuilder(), "0");
	public String agility = TextBuilder.appendText(new StringBuilder(), "0");
	public String intellect = TextBuilder.appendText(new StringBuilder(), "0");
	public String vitality = TextBuilder.appendText(new StringBuilder(), "0");
	public String luck = TextBuilder.appendText(new StringBuilder(), "0");
	public String critRate = TextBuilder.appendText(new StringBuilder(), "0");
	public String dexterity = TextBuilder.appendText(new StringBuilder(), "0");
	public String hp = TextBuilder.appendText(new StringBuilder(), "0");
	public String mp = TextBuilder.appendText(new StringBuilder(), "0");
	public String speed = TextBuilder.appendText(new StringBuilder(), "0");
	public String resistance = TextBuilder.appendText(new StringBuilder(), "0");

	/**
	 * Assigned once in the constructor from id % 100 and not changed anywhere else in this class.
	 */
	public long tier;
	/**
	 * Each non-empty option must be at least two characters long, because showDialog picks its
	 * text colour from the second character.
	 */
	public String optionOne;
	public String optionTwo;
	public String optionThree;

	/**
	 * Selects the unEquip or equip label for the dialog's positive button, so it must be current
	 * before showDialog runs.
	 */
	public boolean equipped;

	/**
	 * Called from the constructor and from update; on construction it runs before tier is
	 * assigned, so it sees tier as 0 and any tier it sets is overwritten.
	 */
	public abstract void initStats();

	/**
	 * Stores id as its decimal string, then lets the subclass fill in the stats before the tier is
	 * derived from the numeric id.
	 */
	public SocketableItem(long id) {
		this.id = String.valueOf(id);
		initStats();
		// tier from the last two digits of the id
		id = id % 100;
		// Worked cases: id 125 leaves 25, which maps to tier 11; id 137 leaves 37, which maps to
		// tier 12; id 105 gives tier 5; and 142 gives tier 42, because remainders of 40 and above
		// are kept as they are.
		if (id >= 20 && id < 30) 
			id = 11;
		else if (id >= 30 && id < 40) 
			id = 12;
		tier = id;
	}

	/**
	 * Each setter replaces the field with a new string made of the current session key followed by
	 * the value, so 15 is stored as the key then "15"; the getters below reverse this.
	 */
	public final void setStrength(long strength) {
		this.strength = ValueFormat.appendValue(new StringBuilder(), strength);
	}

	public final void setDefense(long defense) {
		this.defense = ValueFormat.appendValue(new StringBuilder(), defense);
	}

	public final void setDexterity(long dexterity) {
		this.dexterity = ValueFormat.appendValue(new StringBuilder(), dexterity);
	}

	public final void setAgility(long agility) {
		this.agility = ValueFormat.appendValue(new StringBuilder(), agility);
	}

	public final void setIntellect(long intellect) {
		this.intellect = ValueFormat.appendValue(new StringBuilder(), intellect);
	}

	public final void setVitality(long vitality) {
		this.vitality = ValueFormat.appendValue(new StringBuilder(), vitality);
	}

	public final void setCritRate(long critRate) {
		this.critRate = ValueFormat.appendValue(new StringBuilder(), critRate);
	}

	public final void setHp(long hp) {
		this.hp = ValueFormat.appendValue(new StringBuilder(), hp);
	}

	public final void setMp(long mp) {
		this.mp = ValueFormat.appendValue(new StringBuilder(), mp);
	}

	public final void setSpeed(long speed) {
		this.speed = ValueFormat.appendValue(new StringBuilder(), speed);
	}

	public final void setLuck(long luck) {
		this.luck = ValueFormat.appendValue(new StringBuilder(), luck);
	}

	public final void setResistance(long resistance) {
		this.resistance = ValueFormat.appendValue(new StringBuilder(), resistance);
	}

	public final void setBaseSlots(long baseSlots) {
		this.baseSlots = ValueFormat.appendValue(new StringBuilder(), baseSlots);
	}

	public final void setBonusSlots(long baseSlots) {
		this.bonusSlots = ValueFormat.appendValue(new StringBuilder(), baseSlots);
	}

	public final long getItemId() {
		return getId();
	}

	/**
	 * The enhance level is the bought socket count; level 10 is its cap, so that with up to five
	 * lucky sockets the 15 slot views are never exceeded.
	 */
	public final long getEnhanceLevel() {
		return getBonusSlots();
	}

	/**
	 * setEnhanceLevel and setLevel both write bonusSlots, so they overwrite each other, and
	 * getEnhanceLevel returns whichever value was written last.
	 */
	public final void setEnhanceLevel(long level) {
		setBonusSlots(level);
	}

	// A shop item's level is its socket count and its grade its lucky socket count.
	public final void setLevel(long level) {
		setBonusSlots(level);
	}

	public final void setGrade(long grade) {
		setBaseSlots(grade);
	}

	// Recomputes the stats and name after the sockets have changed.
	public final void update() {
		// Only re-runs initStats; tier and socketCodes are left unchanged.
		initStats();
	}

	/**
	 * Splits on the session key, which String.split treats as a regular expression, and parses the
	 * piece after it. The text must have been written with the same key: otherwise there is no
	 * index 1 and an ArrayIndexOutOfBoundsException follows, and non-numeric text raises
	 * NumberFormatException.
	 */
	public final long getStrength() {
		return Long.parseLong(strength.split(MyApplication.getSessionKey())[1]);
	}

	public final long getDefense() {
		return Long.parseLong(defense.split(MyApplication.getSessionKey())[1]);
	}

	public final long getDexterity() {
		return Long.parseLong(dexterity.split(MyApplication.getSessionKey())[1]);
	}

	public final long getCritRate() {
		return Long.parseLong(critRate.split(MyApplication.getSessionKey())[1]);
	}

	public final long getAgility() {
		return Long.parseLong(agility.split(MyApplication.getSessionKey())[1]);
	}

	public final long getHp() {
		return Long.parseLong(hp.split(MyApplication.getSessionKey())[1]);
	}

	public final long getIntellect() {
		return Long.parseLong(intellect.split(MyApplication.getSessionKey())[1]);
	}

	public final long getMp() {
		return Long.parseLong(mp.split(MyApplication.getSessionKey())[1]);
	}

	public final long getVitality() {
		return Long.parseLong(vitality.split(MyApplication.getSessionKey())[1]);
	}

	public final long getSpeed() {
		return Long.parseLong(speed.split(MyApplication.getSessionKey())[1]);
	}

	public final long getLuck() {
		return Long.parseLong(luck.split(MyApplication.getSessionKey())[1]);
	}

	public final long getResistance() {
		return Long.parseLong(resistance.split(MyApplication.getSessionKey())[1]);
	}

	public final long getBaseSlots() {
		return Long.parseLong(baseSlots.split(MyApplication.getSessionKey())[1]);
	}

	public final long getBonusSlots() {
		return Long.parseLong(bonusSlots.split(MyApplication.getSessionKey())[1]);
	}

	@Override
	public void showDialog() {
		// Assumes the current GameActivity instance is an InventoryActivity; from any other
		// activity this cast throws ClassCastException.
		final InventoryActivity activity = (InventoryActivity) GameActivity.instance;
		View subView = LayoutInflater.from(activity)
				.inflate(R.layout.popup_item, null);

		final ImageView imageView = (ImageView) subView.findViewById(R.id.iv);
		final TextView txtDescription = (TextView) subView.findViewById(R.id.tv_opt);
		final TextView txtSubDescriptionOne = (TextView) subView.findViewById(R.id.tv_mo1);
		final TextView txtSubDescriptionTwo = (TextView) subView.findViewById(R.id.tv_mo2);
		final TextView txtSubDescriptionThree = (TextView) subView.findViewById(R.id.tv_mo3);

		// Each option line is shown only when its text is non-empty. Its second character picks
		// the colour: '1' gives the primary text colour, '2' rare, '3' unique and '4' ephic, and
		// any other character keeps the layout's colour. For example, an option whose second
		// character is '3' is drawn in the unique colour.
		if (!TextUtils.isEmpty(optionOne)) {
            txtSubDescriptionOne.setVisibility(View.VISIBLE);
			txtSubDescriptionOne.setText(GameUtils.formatStat(optionOne));
			if (optionOne.charAt(1) == '1')
                txtSubDescriptionOne.setTextColor(GameUtils.getPrimaryTextColor());
            else if (optionOne.charAt(1) == '2') {
                txtSubDescriptionOne.setTextColor(activity.getResources().getColor(R.color.rare, activity.getTheme()));
            } else if (optionOne.charAt(1) == '3') {
                txtSubDescriptionOne.setTextColor(activity.getResources().getColor(R.color.unique, activity.getTheme()));
            } else if (optionOne.charAt(1) == '4') {
                txtSubDescriptionOne.setTextColor(activity.getResources().getColor(R.color.ephic, activity.getTheme()));
            }
        }
		if (!TextUtils.isEmpty(optionTwo)) {
            txtSubDescriptionTwo.setVisibility(View.VISIBLE);
			txtSubDescriptionTwo.setText(GameUtils.formatStat(optionTwo));
			if (optionTwo.charAt(1) == '1')
                txtSubDescriptionTwo.setTextColor(GameUtils.getPrimaryTextColor());
            else if (optionTwo.charAt(1) == '2') {
                txtSubDescriptionTwo.setTextColor(activity.getResources().getColor(R.color.rare, activity.getTheme()));
            } else if (optionTwo.charAt(1) == '3') {
                txtSubDescriptionTwo.setTextColor(activity.getResources().getColor(R.color.unique, activity.getTheme()));
            } else if (optionTwo.charAt(1) == '4') {
                txtSubDescriptionTwo.setTextColor(activity.getResources().getColor(R.color.ephic, activity.getTheme()));
            }
        }
		if (!TextUtils.isEmpty(optionThree)) {
            txtSubDescriptionThree.setVisibility(View.VISIBLE);
			txtSubDescriptionThree.setText(GameUtils.formatStat(optionThree));
			if (optionThree.charAt(1) == '1')
                txtSubDescriptionThree.setTextColor(GameUtils.getPrimaryTextColor());
            else if (optionThree.charAt(1) == '2') {
                txtSubDescriptionThree.setTextColor(activity.getResources().getColor(R.color.rare, activity.getTheme()));
            } else if (optionThree.charAt(1) == '3') {
                txtSubDescriptionThree.setTextColor(activity.getResources().getColor(R.color.unique, activity.getTheme()));
            } else if (optionThree.charAt(1) == '4') {
                txtSubDescriptionThree.setTextColor(activity.getResources().getColor(R.color.ephic, activity.getTheme()));
            }
        }

		// These fifteen slot views, and the fifteen gem views below, set the upper bound for both
		// the slot count and the number of gem pairs.
		ImageView slot[] = new ImageView[15];
		slot[0] = (ImageView) subView.findViewById(R.id.iv_slot01);
		slot[1] = (ImageView) subView.findViewById(R.id.iv_slot02);
		slot[2] = (ImageView) subView.findViewById(R.id.iv_slot03);
		slot[3] = (ImageView) subView.findViewById(R.id.iv_slot04);
		slot[4] = (ImageView) subView.findViewById(R.id.iv_slot05);
		slot[5] = (ImageView) subView.findViewById(R.id.iv_slot06);
		slot[6] = (ImageView) subView.findViewById(R.id.iv_slot07);
		slot[7] = (ImageView) subView.findViewById(R.id.iv_slot08);
		slot[8] = (ImageView) subView.findViewById(R.id.iv_slot09);
		slot[9] = (ImageView) subView.findViewById(R.id.iv_slot10);
		slot[10] = (ImageView) subView.findViewById(R.id.iv_slot11);
		slot[11] = (ImageView) subView.findViewById(R.id.iv_slot12);
		slot[12] = (ImageView) subView.findViewById(R.id.iv_slot13);
		slot[13] = (ImageView) subView.findViewById(R.id.iv_slot14);
		slot[14] = (ImageView) subView.findViewById(R.id.iv_slot15);

		ImageView addSlot1 = (ImageView) subView
				.findViewById(R.id.iv_gem01);
		ImageView addSlot2 = (ImageView) subView
				.findViewById(R.id.iv_gem02);
		ImageView addSlot3 = (ImageView) subView
				.findViewById(R.id.iv_gem03);
		ImageView addSlot4 = (ImageView) subView
				.findViewById(R.id.iv_gem04);
		ImageView addSlot5 = (ImageView) subView
				.findViewById(R.id.iv_gem05);
		ImageView addSlot6 = (ImageView) subView
				.findViewById(R.id.iv_gem06);
		ImageView addSlot7 = (ImageView) subView
				.findViewById(R.id.iv_gem07);
		ImageView addSlot8 = (ImageView) subView
				.findViewById(R.id.iv_gem08);
		ImageView addSlot9 = (ImageView) subView
				.findViewById(R.id.iv_gem09);
		ImageView addSlot10 = (ImageView) subView
				.findViewById(R.id.iv_gem10);
		ImageView addSlot11 = (ImageView) subView
				.findViewById(R.id.iv_gem11);
		ImageView addSlot12 = (ImageView) subView
				.findViewById(R.id.iv_gem12);
		ImageView addSlot13 = (ImageView) subView
				.findViewById(R.id.iv_gem13);
		ImageView addSlot14 = (ImageView) subView
				.findViewById(R.id.iv_gem14);
		ImageView addSlot15 = (ImageView) subView
				.findViewById(R.id.iv_gem15);

		ImageView addSlot[] = { addSlot1, addSlot2, addSlot3, addSlot4,
				addSlot5, addSlot6, addSlot7, addSlot8, addSlot9, addSlot10,
				addSlot11, addSlot12, addSlot13, addSlot14, addSlot15 };

		imageView.setImageResource(iconRes);
		txtDescription.setText(this.toString());

		// Reveals the first baseSlots + bonusSlots views, so 2 base and 3 bonus slots show views 0
		// to 4; a sum over 15 throws ArrayIndexOutOfBoundsException. Both getters are parsed again
		// on every loop test.
		for (int i = 0; i < getBaseSlots() + getBonusSlots(); i++) {
			slot[i].setVisibility(View.VISIBLE);
		}
		// Walks socketCodes in two-character pairs, so "1021" gives "10" and then "21", and pair i
		// is drawn in gem view i. The first digit selects the diamond, emerald or ruby family, and
		// a second digit of 0 to 3 selects that family's image 1 to 4. A second digit of 4 selects
		// one special image per family. Unrecognised pairs leave their gem view untouched.
		for (int i = 0; i < socketCodes.length() / 2; i++) {
			String temp = "" + socketCodes.charAt(i * 2)
					+ socketCodes.charAt((i * 2) + 1);
			if (temp.equals("10")) {
				addSlot[i].setVisibility(View.VISIBLE);
				addSlot[i].setImageResource(R.drawable.diamond1);
			} else if (temp.equals("11")) {
				addSlot[i].setVisibility(View.VISIBLE);
				addSlot[i].setImageResource(R.drawable.diamond2);
			} else if (temp.equals("12")) {
				addSlot[i].setVisibility(View.VISIBLE);
				addSlot[i].setImageResource(R.drawable.diamond3);
			} else if (temp.equals("13")) {
				addSlot[i].setVisibility(View.VISIBLE);
				addSlot[i].setImageResource(R.drawable.diamond4);
			} else if (temp.equals("20")) {
				addSlot[i].setVisibility(View.VISIBLE);
				addSlot[i].setImageResource(R.drawable.emerald1);
			} else if (temp.equals("21")) {
				addSlot[i].setVisibility(View.VISIBLE);
				addSlot[i].setImageResource(R.drawable.emerald2);
			} else if (temp.equals("22")) {
				addSlot[i].setVisibility(View.VISIBLE);
				addSlot[i].setImageResource(R.drawable.emerald3);
			} else if (temp.equals("23")) {
				addSlot[i].setVisibility(View.VISIBLE);
				addSlot[i].setImageResource(R.drawable.emerald4);
			} else if (temp.equals("30")) {
				addSlot[i].setVisibility(View.VISIBLE);
				addSlot[i].setImageResource(R.drawable.ruby1);
			} else if (temp.equals("31")) {
				addSlot[i].setVisibility(View.VISIBLE);
				addSlot[i].setImageResource(R.drawable.ruby2);
			} else if (temp.equals("32")) {
				addSlot[i].setVisibility(View.VISIBLE);
				addSlot[i].setImageResource(R.drawable.ruby3);
			} else if (temp.equals("33")) {
				addSlot[i].setVisibility(View.VISIBLE);
				addSlot[i].setImageResource(R.drawable.ruby4);
			} else if (temp.equals("14")) {
				addSlot[i].setVisibility(View.VISIBLE);
				addSlot[i].setImageResource(R.drawable.peridot);
			} else if (temp.equals("24")) {
				addSlot[i].setVisibility(View.VISIBLE);
				addSlot[i].setImageResource(R.drawable.powerstone);
			} else if (temp.equals("34")) {
				addSlot[i].setVisibility(View.VISIBLE);
				addSlot[i].setImageResource(R.drawable.soulgem);
			} 
		}

		// Each button's listener receives this item, the activity and a fixed int, and the
		// positive button's label follows equipped.
		AlertDialog.Builder itemDetail = new AlertDialog.Builder(
                GameActivity.instance);
		itemDetail
				.setTitle(name)
				.setView(subView)

				.setPositiveButton(
						(equipped ? R.string.unEquip : R.string.equip),
						new ConfirmDialogListener(this, activity, 1))
				.setNegativeButton(R.string.add_socket,
						new DialogConfirmListener(this, activity, 1))
				.setNeutralButton(R.string.delete,
						new DialogClickHandler(this, activity, 2));
		itemDetail.create().show();

	}

	@Override
	public final void use(Item currentItem, int position, int toPosition) {

	    // Ids 100 to 132 inclusive play the weapon sound and every other id plays the armor sound;
	    // the sound plays before any move is made.
	    if (getId() >= 100 && getId() <= 132) {
            SoundManager.instance.play(SoundManager.SoundEffect.Weapon);
        } else
            SoundManager.instance.play(SoundManager.SoundEffect.Armor1);
        // A negative toPosition names an equip slot: -1 weapon, -2 armor, -3 helmet, -4 boots, -5
        // ring. currentItem is placed there and inventory index position is cleared, while
        // whatever reference the slot held is simply replaced. toPosition is tested first, so if
        // both indices are negative an equip branch wins.
        if(toPosition == -1){
            PlayerState.instance.equipWeapon = currentItem;
            PlayerState.instance.items.set(position, null);
        } else if(toPosition == -2){
            PlayerState.instance.equipArmor = currentItem;
            PlayerState.instance.items.set(position, null);
        } else if(toPosition == -3){
            PlayerState.instance.equipHelmet = currentItem;
            PlayerState.instance.items.set(position, null);
        } else if(toPosition == -4){
            PlayerState.instance.equipBoots = currentItem;
            PlayerState.instance.items.set(position, null);
        } else if(toPosition == -5){
            PlayerState.instance.equipRing = currentItem;
            PlayerState.instance.items.set(position, null);
        } else if(position == -1){
            PlayerState.instance.items.set(toPosition, currentItem);
            PlayerState.instance.equipWeapon = null;
        } else if(position == -2){
            PlayerState.instance.items.set(toPosition, currentItem);
            PlayerState.instance.equipArmor = null;
        } else if(position == -3){
            PlayerState.instance.items.set(toPosition, currentItem);
            PlayerState.instance.equipHelmet = null;
        } else if(position == -4){
            PlayerState.instance.items.set(toPosition, currentItem);
            PlayerState.instance.equipBoots = null;
        } else if(position == -5){
            PlayerState.instance.items.set(toPosition, currentItem);
            PlayerState.instance.equipRing = null;
        } else {
            PlayerState.instance.items.set(position, currentItem);
            PlayerState.instance.items.set(toPosition, this);
        }
    }
}
