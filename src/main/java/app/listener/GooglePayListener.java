package app.listener;

/**
 * Receives the answer of PaymentGatewayClient.checkAvailability: whether Google Pay can be used, and an error
 * message when the check failed.
 */
public interface GooglePayListener {
    void onResult(boolean available, String message);
}
