package com.google.android.gms.wallet;

/**
 * Stand-in for Google Pay's IsReadyToPayRequest (play-services-wallet, not served by any registry): the app only
 * hands it on to the PaymentsClient, which never pays.
 */
public final class IsReadyToPayRequest {

    private IsReadyToPayRequest() {
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest();
    }
}
