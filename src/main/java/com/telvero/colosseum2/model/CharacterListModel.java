/*
 * Holds one character's level and nickname for a character list; both are set in the constructor
 * and only read afterwards.
 */
package com.telvero.colosseum2.model;

public class CharacterListModel {
    private int level;
    private String nickname;

    public CharacterListModel(int level, String nickname) {
        this.level = level;
        this.nickname = nickname;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }
}
