/*
 * Read-only view of a purchase record: order and product ids, purchase token, a timestamp in
 * milliseconds, quantity, region and several integer state codes. There is no constructor or
 * setter, so these methods leave every field at its default of null or 0.
 */
package com.telvero.colosseum2.model;

public class PurchaseResponseModel {
    private String kind;
    /**
     * Stored as a long because millisecond timestamps exceed int range.
     */
    private long purchaseTimeMillis;
    /**
     * The integer state fields are kept as raw numbers, and this class gives them no named
     * meaning.
     */
    private int purchaseState;
    private String developerPayload;
    private String orderId;
    private int purchaseType;
    private int acknowledgementState;
    private int consumptionState;
    private String purchaseToken;
    private int quantity;
    private String obfuscatedExternalAccountId;
    private String obfuscatedExternalProfileId;
    private String regionCode;
    private String productId;

    public int getAcknowledgementState() {
        return acknowledgementState;
    }

    public int getConsumptionState() {
        return consumptionState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getKind() {
        return kind;
    }

    public String getObfuscatedExternalAccountId() {
        return obfuscatedExternalAccountId;
    }

    public String getObfuscatedExternalProfileId() {
        return obfuscatedExternalProfileId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTimeMillis() {
        return purchaseTimeMillis;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getRegionCode() {
        return regionCode;
    }
}
