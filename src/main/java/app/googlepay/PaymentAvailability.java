/*
 * Three read-only flags that PaymentGatewayClient turns into the emailRequired,
 * shippingAddressRequired and phoneNumberRequired request fields.
 */
package app.googlepay;

public class PaymentAvailability {
    private boolean cardAvailable;
    private boolean ready;
    private boolean shippingAvailable;


    public boolean isShippingAvailable() {
        return shippingAvailable;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isCardAvailable() {
        return cardAvailable;
    }
}
