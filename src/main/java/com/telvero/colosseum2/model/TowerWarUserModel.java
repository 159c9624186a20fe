package com.telvero.colosseum2.model;

/**
 * Snapshot of a tower war participant; createdTime records when this snapshot was built, in
 * wall-clock milliseconds.
 */
public class TowerWarUserModel {
    private long createdTime;
    private int level;
    private String guildName;
    private String nickname;
    private int hpMax;
    private int hpNow;
    private boolean isCri;
    private int damage;

    /**
     * Argument order is nickname before guildName and hpNow before hpMax, which differs from the
     * field declaration order.
     */
    public TowerWarUserModel(int level, String nickname, String guildName, int hpNow, int hpMax) {
        // Set at construction only, so it marks when the snapshot was taken, not any later hp or
        // damage update.
        createdTime = System.currentTimeMillis();
        this.level = level;
        this.guildName = guildName;
        this.nickname = nickname;
        this.hpMax = hpMax;
        this.hpNow = hpNow;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * @return the damage
     */
    public int getDamage() {
        return damage;
    }

    /**
     * @return the guildName
     */
    public String getGuildName() {
        return guildName;
    }

    /**
     * @return the hpMax
     */
    public int getHpMax() {
        return hpMax;
    }

    /**
     * @return the hpNow
     */
    public int getHpNow() {
        return hpNow;
    }

    /**
     * @return the level
     */
    public int getLevel() {
        return level;
    }

    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @return the isCri
     */
    public boolean isCri() {
        return isCri;
    }

    /**
     * @param isCri the isCri to set
     */
    public void setCri(boolean isCri) {
        this.isCri = isCri;
    }

    /**
     * @param damage the damage to set
     */
    public void setDamage(int damage) {
        this.damage = damage;
    }

    /**
     * @param hpNow the hpNow to set
     */
    public void setHpNow(int hpNow) {
        this.hpNow = hpNow;
    }
}
