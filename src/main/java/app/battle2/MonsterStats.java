/*
 * Builds a monster whose stats all grow faster than linearly from a level copied from the player's
 * vitality; createMaxBoss instead fills a fixed, much stronger instance.
 */
package app.battle2;

import app.equipment.ValueFormat;

public final class MonsterStats extends BaseStats {
    public static MonsterStats instance;
    public String strCode = TextBuilder.appendText(new StringBuilder(), "0");
    public String dexCode = TextBuilder.appendText(new StringBuilder(), "0");

    @Override
    public final void init(boolean z) {
        // PlayerState.instance must be set before init. At level 10: strength code 20, dexterity
        // 10, max HP 20 × (1 + 10/7) = 48, attack 35, critical 10, accuracy 70, defense 15,
        // evasion 9.
        setLevel(PlayerState.instance.getVitality());

        double levelVal = (double) getLevel();
        long strVal = (long) (levelVal * (1.0 + (double) getLevel() / 10.0));
        strCode = ValueFormat.appendValue(new StringBuilder(), strVal);

        long dexVal = getLevel();
        dexCode = ValueFormat.appendValue(new StringBuilder(), dexVal);

        double hpBase = (double) getLevel() * 2.0;
        long hpVal = (long) (hpBase * (1.0 + (double) getLevel() / 7.0));
        setHpMax(hpVal);

        double attBase = (double) getLevel();
        long attVal = (long) (attBase * (1.0 + (double) getLevel() / 4.0));
        setAtt(attVal);

        setCri(getLevel());
        setAcc(getLevel() * 7L);

        double defBase = (double) getLevel();
        long defVal = (long) (defBase * (1.0 + (double) getLevel() / 20.0));
        setDef(defVal);

        setEva(getLevel() - 1L);

        if (z) {
            setHpNow(getHpMax());
        }
    }

    /**
     * Sets only level, HP, attack and accuracy and never calls init, so the remaining stats keep
     * the values BaseStats gives them.
     */
    public static void createMaxBoss() {
        instance = new MonsterStats();
        instance.setLevel(1000L);
        instance.setHpNow(1000000L);
        instance.setHpMax(1000000L);
        instance.setAtt(100000L);
        instance.setAcc(100000L);
    }
}
