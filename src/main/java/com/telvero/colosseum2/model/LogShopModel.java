/*
 * Shop log entry: product, count, and the gold and gem balances before the purchase.
 */
package com.telvero.colosseum2.model;

import app.battle2.PlayerState;

public class LogShopModel {
    private String nickname;
    private String product;
    private int count;
    private long beforeGold;
    private int beforeGem;

    public LogShopModel(String product, int count, long beforeGold, int beforeGem) {
        // The nickname is taken from PlayerState.instance at construction, so that instance must
        // already be set.
        this.nickname = PlayerState.instance.nickname;
        this.product = product;
        this.count = count;
        this.beforeGold = beforeGold;
        this.beforeGem = beforeGem;
    }
}
