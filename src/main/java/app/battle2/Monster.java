package app.battle2;

/**
 * The boss fought stage by stage on the boss screen (stages 1 to 11), and the time boss. Its stats
 * follow MonsterStats' formulas at a level of 100 per stage, and a challenge costs 100 gold per
 * level.
 */
public final class Monster extends BaseStats {
    public static Monster current;
    public long stage = 1L;

    public final long getStage() {
        return stage;
    }

    public final void setStage(long stage) {
        this.stage = stage;
    }

    /**
     * Level is 100 per stage, so stage 2 (level 200) costs 20000 gold.
     */
    public final long getCost() {
        return getLevel() * 100L;
    }

    @Override
    public final void init(boolean z) {
        // Stage 2 gives level 200, HP 200 * 2 * (1 + 200/7) = 11828 after truncation, and attack
        // 200 * 51 = 10200.
        setLevel(stage * 100L);
        double level = (double) getLevel();
        setHpMax((long) (level * 2.0 * (1.0 + level / 7.0)));
        setAtt((long) (level * (1.0 + level / 4.0)));
        setCri(getLevel());
        setAcc(getLevel() * 7L);
        setDef((long) (level * (1.0 + level / 20.0)));
        setEva(getLevel() - 1L);
        // Only z refills HP; otherwise the current HP is kept against the new maximum.
        if (z) {
            setHpNow(getHpMax());
        }
    }
}
