package com.google.android.gms.wallet;

/**
 * Stand-in for Google Pay's TransactionInfo (play-services-wallet, not served by any registry): the price of a
 * payment request.
 */
public final class TransactionInfo {
    private String totalPrice;
    private int totalPriceStatus;
    private String currencyCode;

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getTotalPriceStatus() {
        return totalPriceStatus;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
