package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Pay's PaymentsClient (play-services-wallet, not served by any registry). Google Pay is never
 * ready here and no payment is ever made: isReadyToPay answers false and a payment request ends cancelled.
 */
public class PaymentsClient {
    PaymentsClient() {
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(Boolean.FALSE);
    }

    public Task<Void> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forCanceled();
    }
}
