/*
 * Holds one title entry a player owns: a nickname, a numeric code, a count and whether it is
 * equipped, all set once by the constructor and only read afterwards through getters, with no
 * checks on any value.
 */
package com.telvero.colosseum2.model;

public class TitleModel {
    private String nickname;
    private int code;
    private int count;
    private boolean isEquip;

    public TitleModel(String nickname, int code, int count, boolean isEquip) {
        this.nickname = nickname;
        this.code = code;
        this.count = count;
        this.isEquip = isEquip;
    }

    /**
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @return the isEquip
     */
    public boolean isEquip() {
        return isEquip;
    }

}
