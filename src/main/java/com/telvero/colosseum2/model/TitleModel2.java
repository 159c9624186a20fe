/*
 * Mutable title entry that stores its count as text prefixed with MyApplication's session key
 * rather than as a plain int; the constructor and setCount add the prefix, getCount strips it and
 * parses the rest.
 */
package com.telvero.colosseum2.model;

import com.telvero.colosseum2.util.MyApplication;

import app.battle2.TextBuilder;

public class TitleModel2 {
    private String nickname;
    private int code;
    /**
     * Every constructor call overwrites this initial value, so getCount never sees it.
     */
    private String count = TextBuilder.appendText(new StringBuilder(), "0");
    private boolean isEquip;

    public TitleModel2(String nickname, int code, int count, boolean isEquip) {
        this.nickname = nickname;
        this.code = code;
        this.count = MyApplication.getSessionKey() + count;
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
        // Splits on the current session key and parses the second piece: with key K and count 7
        // the text is K7, the split gives an empty piece and then 7, so 7 is returned; -3 gives
        // K-3 and returns -3. The key in force here must be the one that was prefixed when the
        // count was stored.
        return Integer.parseInt(count.split(MyApplication.getSessionKey())[1]);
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

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = MyApplication.getSessionKey() + count;
    }

    public void setEquip(boolean equip) {
        isEquip = equip;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
