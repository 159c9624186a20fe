/*
 * One row of a guild list: token, name, rank, minimum level and member count, plus a canFight flag
 * that is the only field with a setter. No constructor sets the other fields, so this class's
 * methods leave them null or 0.
 */
package com.telvero.colosseum2.model;

public class GuildListModel {
    private String token;
    private String name;
    private int rank;
    private int minLevel;
    private int members;
    private boolean canFight;

    public int getMembers() {
        return members;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public String getToken() {
        return token;
    }

    public boolean isCanFight() {
        return canFight;
    }

    public void setCanFight(boolean canFight) {
        this.canFight = canFight;
    }
}
