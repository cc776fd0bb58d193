/*
 * Merchant name and card network codes used to build Google Pay requests; getCardNetworks returns
 * the stored array itself, which must be non-null when requests are built.
 */
package app.googlepay;

public class PaymentConfig {
    private String merchantName;
    private int[] cardNetworks;

    public String getMerchantName() {
        return merchantName;
    }

    public int[] getCardNetworks() {
        return cardNetworks;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setCardNetworks(int[] cardNetworks) {
        this.cardNetworks = cardNetworks;
    }

}
