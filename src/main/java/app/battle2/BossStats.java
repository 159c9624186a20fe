/*
 * Fixed boss stats: 75000 max HP, defense 5000, evasion 500; init refills current HP only when
 * passed true.
 */
package app.battle2;

public final class BossStats extends BaseStats {
    @Override
    public final void init(boolean z) {
        setHpMax(75000L);
        setAtt(1L);
        setCri(1L);
        setAcc(1L);
        setDef(5000L);
        setEva(500L);
        if (z) {
            setHpNow(getHpMax());
        }
    }
}
