/*
 * Stats for one battlefield participant, built on BaseStats and carrying a nickname, a guild, the
 * last damage as text and a critical-hit flag. The constructor pushes level and HP into the
 * inherited setters, and init keeps current HP within the maximum.
 */
package com.telvero.colosseum2.model;

import app.battle2.BaseStats;

public class BattleFieldModel extends BaseStats {
    private String nickname;
    private String guildName;
    private String dmg;
    private boolean isCri;
    /**
     * Milliseconds since the epoch, taken at construction and fixed for the life of the object.
     */
    private long createdTime = System.currentTimeMillis();
    private boolean isMacro;

    public BattleFieldModel(String nickname, String guildName, long level, long hpNow, long hpMax, boolean isMacro) {
        this.nickname = nickname;
        this.guildName = guildName;
        setLevel(level);
        setHpNow(hpNow);
        setHpMax(hpMax);
        this.isMacro = isMacro;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getDmg() {
        return dmg;
    }

    public String getGuildName() {
        return guildName;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public void init(boolean setFullHp) {
        if (setFullHp) setHpNow(getHpMax());
        if (getHpNow() > getHpMax()) setHpNow(getHpMax());
    }

    public boolean isCri() {
        return isCri;
    }

    public boolean isMacro() {
        return isMacro;
    }

    public void setCri(boolean cri) {
        isCri = cri;
    }

    public void setDmg(String dmg) {
        this.dmg = dmg;
    }
}
