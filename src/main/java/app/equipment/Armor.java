/*
 * Builds an armor piece from a numeric id. initStats first sets a base name, icon and three stat
 * values per id. It then adds flat bonuses from two-character socket codes. Next it adds mp, speed
 * and resistance scaled by a per-id factor, and finally prefixes the name when base slots exist.
 * Every stat and the name are set outright before anything is added, so a repeated initStats call
 * recomputes from the same inputs instead of stacking. toString reports the three stats under the
 * def, eva and HPMAX labels.
 */
package app.equipment;

import com.telvero.colosseum2.R;

import app.base.GameActivity;
import app.base.UnknownItemException;

public final class Armor extends SocketableItem {
	
	public Armor(final long nameDrawableId) {
		super(nameDrawableId);		
	}
	
	/**
	 * Lists intellect under the def label, vitality under eva and luck under HPMAX, leaving out
	 * any that are zero or negative. The HPMAX line has no trailing newline.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		if (getIntellect()>0) {
			result.append(GameActivity.instance.getApplicationContext().getString(R.string.def) + " : " + getIntellect() + "\n");
		}
				
		if (getVitality()>0 ) {
			result.append(GameActivity.instance.getApplicationContext().getString(R.string.eva) + " : " + getVitality() +"\n");
		}
		if (getLuck()>0) {
			result.append("HPMAX : " + getLuck());
		}
		return result.toString();
	}	
	
	/**
	 * Throws UnknownItemException for an id outside 300–310, 320–322 and 330–332; that happens
	 * before the icon is set. It throws the same exception for any socket code not in the table
	 * below.
	 */
	@Override
	public void initStats() {
		// add stats
		int iconRes = 0; 
		// Each branch assigns the base values rather than adding to them, which gives the socket
		// and scaling steps below a fresh total to build on.
		if (getId()== 300) {
			iconRes = R.drawable.armor00;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor00));
			setIntellect(16);
			setVitality(5);
			setLuck(55);
		}
		else if (getId()== 301) {
			iconRes = R.drawable.armor01;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor01));
			setIntellect(37);
			setVitality(10);
			setLuck(124);
		}
		else if (getId() == 302) {
			iconRes = R.drawable.armor02;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor02));
			setIntellect(64);
			setVitality(15);
			setLuck(211);
		}
		else if (getId() == 303) {
			iconRes = R.drawable.armor03;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor03));
			setIntellect(95);
			setVitality(20);
			setLuck(314);
		}
		else if (getId() == 304) {
			iconRes = R.drawable.armor04;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor04));				
			setIntellect(134);
			setVitality(25);
			setLuck(442);
		}
		else if (getId() == 305) {
			iconRes = R.drawable.armor05;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor05));				
			setIntellect(176);
			setVitality(30);
			setLuck(580);
		}
		else if (getId() == 306) {
			iconRes = R.drawable.armor06;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor06));				
			setIntellect(223);
			setVitality(35);
			setLuck(736);
		}
		else if (getId() == 307) {
			iconRes = R.drawable.armor07;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor07));				
			setIntellect(278);
			setVitality(40);
			setLuck(918);
		}
		else if (getId() == 308) {
			iconRes = R.drawable.armor08;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor08));				
			setIntellect(336);
			setVitality(45);
			setLuck(1100);
		}
		else if (getId() == 309) {
			iconRes = R.drawable.armor09;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor09));				
			setIntellect(400);
			setVitality(50);
			setLuck(1330);
		}
		else if (getId() == 310) {
			iconRes = R.drawable.armor10;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor10));				
			setIntellect(600);
			setVitality(100);
			setLuck(2000);
		}
		else if (getId() == 320) {
			iconRes = R.drawable.armor11_a;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor11_a));				
			setIntellect(600);
			setVitality(100);
			setLuck(2000);
		}
		else if (getId() == 321) {
			iconRes = R.drawable.armor11_b;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor11_b));				
			setIntellect(600);
			setVitality(100);
			setLuck(2000);
		}
		else if (getId() == 322) {
			iconRes = R.drawable.armor11_c;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor11_c));				
			setIntellect(600);
			setVitality(100);
			setLuck(2000);
		}
		else if (getId() == 330) {
			iconRes = R.drawable.armor12_a;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor12_a));				
			setIntellect(600);
			setVitality(100);
			setLuck(2000);
		}
		else if (getId() == 331) {
			iconRes = R.drawable.armor12_b;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor12_b));				
			setIntellect(600);
			setVitality(100);
			setLuck(2000);
		}
		else if (getId() == 332) {
			iconRes = R.drawable.armor12_c;			
			super.setName(GameActivity.instance.getApplicationContext().getString(R.string.armor12_c));				
			setIntellect(600);
			setVitality(100);
			setLuck(2000);
		}
		else {
			throw new UnknownItemException();
		}
		super.setIconRes(iconRes);
		// each socket code is two characters long
	    for (int i=0;i<socketCodes.length();i=i+2) {
	    	// socketCodes must have even length, because an odd trailing character makes
	    	// charAt(i+1) throw StringIndexOutOfBoundsException. Example for id 300 with codes
	    	// "1024": intellect 16+4=20, vitality 5+12=17, luck 55+120=175.
	    	String bonusCode = "" + socketCodes.charAt(i) + socketCodes.charAt(i+1);
			if (bonusCode.equals("10")) {
				setIntellect(getIntellect() + 4);
			}
			else if (bonusCode.equals("11")) {
				setIntellect(getIntellect() + 8);
			}
			else if (bonusCode.equals("12")) {
				setIntellect(getIntellect() + 12);
			}
			else if (bonusCode.equals("13")) {
				setIntellect(getIntellect() + 24);
			}
			else if (bonusCode.equals("14")) {
				// Each code ending in 4 repeats the bonus of the matching code ending in 3 and
				// also adds to a second stat.
				setIntellect(getIntellect() + 24);
				setVitality(getVitality() + 12);
			}
			else if (bonusCode.equals("20")) {
				setVitality(getVitality() + 2);
			}
			else if (bonusCode.equals("21")) {
				setVitality(getVitality() + 4);
			}
			else if (bonusCode.equals("22")) {
				setVitality(getVitality() + 6);
			}
			else if (bonusCode.equals("23")) {
				setVitality(getVitality() + 12);
			}
			else if (bonusCode.equals("24")) {
				setVitality(getVitality() + 12);
				setLuck(getLuck() + 120);
			}
			else if (bonusCode.equals("30")) {
				setLuck(getLuck() + 20);
			}
			else if (bonusCode.equals("31")) {
				setLuck(getLuck() + 40);
				
			}
			else if (bonusCode.equals("32")) {
				setLuck(getLuck() + 60);
			}
			else if (bonusCode.equals("33")) {
				setLuck(getLuck() + 120);
			}
			else if (bonusCode.equals("34")) {
				setIntellect(getIntellect() + 24);
				setLuck(getLuck() + 120);
			}
			else {
				// An unknown code stops the loop after earlier codes were already applied, which
				// leaves the stats partly updated.
				throw new UnknownItemException();
			}
		}
	    // Scaling runs after the socket bonuses, and the per-id factor multiplies only mp, speed
	    // and resistance, never the base or socket values.
	    if (getId()==320) {
			setIntellect(getIntellect()+(getMp() * 2));
			// The (long) cast truncates toward zero. For example, vitality 100 with speed 7 gives
			// 100+10.5=110.5, which is stored as 110.
			setVitality( (long)(getVitality() + (getSpeed() * 1.5)) );
			setLuck( (long)(getLuck() + (getResistance() * 1.5)) );
		}
		else if (getId()==321) {
			setIntellect( (long)(getIntellect() + (getMp() * 1.7)) );
			setVitality( (long)(getVitality() + (getSpeed() * 1.7)) );
			setLuck( (long)(getLuck() + (getResistance() * 1.7)) );
		}
		else if (getId()==322) {
			setIntellect( (long)(getIntellect() + (getMp() * 1.5)) );
			setVitality( (long)(getVitality() + (getSpeed() * 1.5)) );
			setLuck(getLuck() + (getResistance() * 2));
		}
		else if (getId()==330) {
			setVitality((getVitality()+ (getSpeed() * 2)) );
			setIntellect((getIntellect() + (getMp() * 3)) );
			setLuck(getLuck() + (getResistance() * 2));
		}
		else if (getId()==331) {
			setIntellect( (long)(getIntellect() + (getMp() * 2.4)) );
			setVitality( (long)(getVitality() + (getSpeed() * 2.4)) );
			setLuck( (long)(getLuck() + (getResistance() * 2.4)) );
		}
		else if (getId()==332) {
			// all
			setIntellect((getIntellect() + (getMp() * 2)) );
			setVitality((getVitality() + (getSpeed() * 2)) );
			setLuck(getLuck() + (getResistance() *3));
		}
		else {
			// Ids 300–310 add mp, speed and resistance with a factor of 1.
			setIntellect((getIntellect() + getMp()) );
			setVitality((getVitality() + getSpeed()) );
			setLuck(getLuck() + getResistance());

		}
		// The prefix does not pile up across calls, because the base name was rewritten earlier in
		// this same call.
		if (getBaseSlots()>0) {
			setName(GameActivity.instance.getString(R.string.lucky) + " " + getName());
		}
			
	}
}
