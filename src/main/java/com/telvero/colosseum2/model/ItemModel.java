/*
 * One inventory item: owner nickname, stat values, socket data, three mo text fields, stack count,
 * equip state, index and upgrade level. The constructor copies its arguments one to one, except
 * that it normalizes gems. After that the class is read-only through plain getters.
 */
package com.telvero.colosseum2.model;

import android.text.TextUtils;

public class ItemModel {
    private String nickname;
    private int code;
    /**
     * Not a constructor parameter and has no setter, so objects built here always report 0 from
     * getNo.
     */
    private int no;
    private int att;
    private int acc;
    private int cri;
    private int def;
    private int eva;
    private int hp;
    private int socketCount;
    private int luckySocketCount;
    private String gems;
    private String mo1;
    private String mo2;
    private String mo3;
    private int count;
    private boolean isEquip;
    private int index;
    private int upgrade;

    public ItemModel(String nickname, int code, int att, int acc, int cri, int def, int eva, int hp, int socketCount, int luckySocketCount, String gems, String mo1, String mo2, String mo3, int count, boolean isEquip, int index, int upgrade) {
        this.nickname = nickname;
        this.code = code;
        this.att = att;
        this.acc = acc;
        this.cri = cri;
        this.def = def;
        this.eva = eva;
        this.hp = hp;
        this.socketCount = socketCount;
        this.luckySocketCount = luckySocketCount;
        // TextUtils.isEmpty is true for both null and "", so gems ends up either null or a
        // non-empty string: "" becomes null, and "a" stays "a". Readers can therefore test for
        // gems with a single null check.
        this.gems = TextUtils.isEmpty(gems) ? null : gems;
        // mo1 to mo3 get no such treatment, so an empty string stays empty.
        this.mo1 = mo1;
        this.mo2 = mo2;
        this.mo3 = mo3;
        this.count = count;
        this.isEquip = isEquip;
        this.index = index;
        this.upgrade = upgrade;
    }

    public int getAcc() {
        return acc;
    }

    public int getAtt() {
        return att;
    }

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public int getCri() {
        return cri;
    }

    public int getDef() {
        return def;
    }

    public int getEva() {
        return eva;
    }

    public String getGems() {
        return gems;
    }

    public int getHp() {
        return hp;
    }

    public int getIndex() {
        return index;
    }

    public int getLuckySocketCount() {
        return luckySocketCount;
    }

    public String getMo1() {
        return mo1;
    }

    public String getMo2() {
        return mo2;
    }

    public String getMo3() {
        return mo3;
    }

    public int getNo() {
        return no;
    }

    public int getSocketCount() {
        return socketCount;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public boolean isEquip() {
        return isEquip;
    }
}
