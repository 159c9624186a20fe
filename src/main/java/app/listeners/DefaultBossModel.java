/*
 * Builds a fixed-stat opponent at level 250 with one billion current and maximum hit points; the
 * empty init override means calling init does not recalculate these preset values.
 */
package app.listeners;

import app.battle2.BaseStats;

public final class DefaultBossModel extends BaseStats {
    public DefaultBossModel() {
        super();
        this.setLevel(250L);
        this.setAtt(1500L);
        this.setAcc(3000L);
        this.setCri(100L);
        this.setDef(1000L);
        this.setEva(200L);
        this.setHpNow(1000000000L);
        this.setHpMax(1000000000L);
    }

    @Override
    public final void init(boolean isClient) {
    }
}
