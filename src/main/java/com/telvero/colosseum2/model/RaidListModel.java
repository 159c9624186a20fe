/*
 * One raid party entry whose name, status and count are fixed by the constructor. The disconnected
 * field is public, starts false and may be changed by any caller.
 */
package com.telvero.colosseum2.model;

public class RaidListModel {
    private String partyName;
    private boolean status;
    private int count;
    public boolean disconnected;

    public RaidListModel(final String partyName, final boolean status, final int count) {
        this.partyName = partyName;
        this.status = status;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getPartyName() {
        return partyName;
    }

    public boolean isStatus() {
        return status;
    }
}
