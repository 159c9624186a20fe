/*
 * Holds an email, a reason and a day count, all set once by the constructor; the class exposes no
 * getters.
 */
package com.telvero.colosseum2.model;

public class BlockModel {
    private String email;
    private String reason;
    private int day;

    public BlockModel(String email, String reason, int day) {
        this.email = email;
        this.reason = reason;
        this.day = day;
    }
}
