/*
 * Mail item payload that uses short and byte fields. The constructor sets only nickname and code,
 * so stats and socket counts start at 0, strings at null and count at 1.
 */
package com.telvero.colosseum2.model;

public class MailModel {
    private String nickname;
    private short code;
    private short att;
    private short acc;
    private short cri;
    private short def;
    private short eva;
    private short hp;
    private byte socketCount;
    private byte luckySocketCount;
    private String gems;
    private String mo1;
    private String mo2;
    private String mo3;
    private int count = 1;
    private int no;

    public MailModel(String nickname, short code) {
        this.nickname = nickname;
        this.code = code;
    }
}
