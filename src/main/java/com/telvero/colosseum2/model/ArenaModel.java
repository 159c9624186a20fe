/*
 * Holds one arena entry; email, nickname and level can only be read, and canFight is the only
 * field the class lets callers change after creation.
 */
package com.telvero.colosseum2.model;

public class ArenaModel {
    private String email;
    private String nickname;
    private int level;
    private boolean canFight;

    public String getEmail() {
        return email;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isCanFight() {
        return canFight;
    }

    public void setCanFight(boolean canFight) {
        this.canFight = canFight;
    }
}
