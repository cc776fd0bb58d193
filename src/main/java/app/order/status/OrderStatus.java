/*
 * Holds a status code and a StatusText; isSuccessful is true only when the code equals the code of
 * MarketUtils.PaymentStatus.ALIPAY_BUSINESS_SUCCESS_PAYMENT or of ALIPAY_CLIENT_SUCCESS_PAYMENT.
 */
package app.order.status;

import sg.com.brabera.mcdonalds.util.MarketUtils;

public class OrderStatus {
    private int code;

    private StatusText detail;

    public OrderStatus() {}

    public StatusText getDetail() {
        return detail;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccessful() {
        return (
                getCode() == MarketUtils.PaymentStatus.ALIPAY_BUSINESS_SUCCESS_PAYMENT.getCode()  ||
                        getCode() == MarketUtils.PaymentStatus.ALIPAY_CLIENT_SUCCESS_PAYMENT.getCode()
        );
    }
}
