/*
 * Ranking row holding a nickname, highest stage and level; it is exposed only through getters, and
 * nothing in this class sets it.
 */
package com.telvero.colosseum2.model;

public class RankModel {
    private String nickname;
    private int stageMax;
    private int level;

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStageMax() {
        return stageMax;
    }
}
