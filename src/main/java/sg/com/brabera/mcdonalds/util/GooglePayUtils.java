/*
 * Builds Google Pay objects for checkout: an empty availability request, and a payment request
 * whose merchant name and accepted card networks come from the app configuration. Callers go
 * through the lazily created shared instance. createPaymentRequest reads two settings and maps
 * each comma-separated network name through toCardTypeCode. When the network setting is empty, it
 * falls back to a fixed list of four networks.
 */
package sg.com.brabera.mcdonalds.util;

import android.text.TextUtils;

import app.googlepay.PaymentAvailability;
import app.googlepay.PaymentConfig;

import sg.com.brabera.mcdonalds.cache.AppConfig;

/**
 * Google Pay utils which build the payment options and the payment request from the configuration
 */

public class GooglePayUtils {

  private static GooglePayUtils mGooglePayUtils;

  private GooglePayUtils() {
  }

  /**
   * Creates the instance on the first call and returns that same instance on every later call.
   */
  public static GooglePayUtils getInstance() {
    if (mGooglePayUtils == null)
      mGooglePayUtils = new GooglePayUtils();

    return mGooglePayUtils;
  }

  public PaymentAvailability createPaymentOptions() {
    return new PaymentAvailability();
  }

  public PaymentConfig createPaymentRequest(String totalPrice) {
    PaymentConfig paymentRequest = new PaymentConfig();

    String displayName =
        AppConfig.getSetting(MarketUtils.ConfigKey.googlepay_display_name);
    String allowNetworks =
        AppConfig.getSetting(MarketUtils.ConfigKey.google_pay_allowed_networks);

    String[] arrPaymentTypes = allowNetworks.split(",");
    int[] resultPaymentTypes = new int[arrPaymentTypes.length];
    int index = 0;
    // Each entry keeps its position, so "visa, JCB" gives {5, 3}; an unrecognised name stays 0 in
    // its slot, so "VISA,DISCOVER" gives {5, 0}.
    for (String paymentType : arrPaymentTypes) {
      int paymentCode = toCardTypeCode(paymentType);
      if (paymentCode > 0) {
        resultPaymentTypes[index] = paymentCode;
      }
      index++;
    }

    paymentRequest
        .setMerchantName(displayName);

        // The default {5, 4, 3, 1} is VISA, MASTERCARD, JCB and AMEX in the codes used by
        // toCardTypeCode.
        if (TextUtils.isEmpty(allowNetworks) || 0 == arrPaymentTypes.length)
            paymentRequest
                    .setCardNetworks(new int[]{5, 4, 3, 1});
        else
            paymentRequest
                    .setCardNetworks(resultPaymentTypes);

    return paymentRequest;
  }

  /**
   *
   * @return int The credit card type code
   * <li>unrecognised = 0;
       <li>AMEX = 1;
       <li>JCB = 3;
       <li>MASTERCARD = 4;
       <li>VISA = 5;
   */
  private int toCardTypeCode(String paymentType) {
    int cardType = 0;
    if (!TextUtils.isEmpty(paymentType)) {
      // Case and surrounding spaces are ignored, so " amex" maps to 1.
      switch (paymentType.toUpperCase().trim()) {
        case "MASTERCARD":
          cardType = 4;
          break;
        case "JCB":
          cardType = 3;
          break;
        case "AMEX":
          cardType = 1;
          break;
        case "VISA":
          cardType = 5;
          break;
        default:
          break;
      }
    }

    return cardType;
  }

}
