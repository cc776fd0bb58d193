/*
 * Builds Google Pay API 2.0 JSON requests from a merchant config and availability flags, asks the
 * Wallet payments client whether the user can pay, and opens the payment sheet. The constructor
 * picks the wallet environment. checkAvailability creates the payments client and reports
 * readiness to a listener. requestPayment reuses that client, so it needs checkAvailability to
 * have run first. Both paths share buildBaseRequest and buildCardPaymentMethod, so the readiness
 * check and the payment offer the same card networks and auth methods.
 */
package app.googlepay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import app.listener.GooglePayListener;
import app.resources.ResourceIds;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentGatewayClient {
    private Activity activity;
    private Context context;
    private PaymentsClient paymentsClient;
    private int environment;

    private PaymentConfig paymentConfig;
    private PaymentAvailability availabilityFlags;

    /**
     * On any null argument it logs and returns with only the test environment set, leaving config,
     * flags, activity and context null. Later calls then throw inside their own try blocks and
     * only log or report "Unknown Error". Only a saved server type of Production selects the
     * production environment.
     */
    public PaymentGatewayClient(Activity activity, PaymentConfig config, PaymentAvailability flags) {
        super();
        environment = WalletConstants.ENVIRONMENT_TEST;
        if (activity == null || config == null || flags == null) {
            Log.e("NCPGooglePay", "Incomplete parameters for NCPGooglePay constructor.");
            return;
        }
        paymentConfig = config;
        availabilityFlags = flags;
        this.activity = activity;
        context = activity.getApplicationContext();
        GooglePaySettings.getInstance(context);
        environment = GooglePaySettings.loadServerType().equals(Environment.Production) ? WalletConstants.ENVIRONMENT_PRODUCTION : WalletConstants.ENVIRONMENT_TEST;
    }

    /**
     * Combines the CARD method, a PAYMENT_GATEWAY tokenization spec, the transaction total, status
     * and currency, and the merchant name. Any JSON error propagates for requestPayment to log.
     */
    private PaymentDataRequest buildPaymentDataRequest(TransactionInfo request) throws Exception {
        JSONObject paymentMethod = new JSONObject();
        paymentMethod = paymentMethod.put("type", "PAYMENT_GATEWAY");
        paymentMethod = paymentMethod.put("parameters",
                new JSONObject()
                        .put("gateway", context.getString(ResourceIds.gateway_processor_name))
                        .put("gatewayMerchantId", context.getString(ResourceIds.gateway_processor_name))
        );

        JSONObject cardPaymentMethod = this.buildCardPaymentMethod();
        cardPaymentMethod.put("tokenizationSpecification", paymentMethod);

        JSONObject requestData = this.buildBaseRequest();
        requestData.put("allowedPaymentMethods", (new JSONArray()).put(cardPaymentMethod));
        JSONObject transObject = new JSONObject();
        transObject.put("totalPrice", request.getTotalPrice());
        transObject.put("totalPriceStatus", this.toTotalPriceStatus(request.getTotalPriceStatus()));
        transObject.put("currencyCode", request.getCurrencyCode());
        requestData.put("transactionInfo", transObject);
        requestData.put("merchantInfo",
                (new JSONObject()).put("merchantName", paymentConfig.getMerchantName()));

        // emailRequired follows isShippingAvailable; when isCardAvailable is set, a shipping
        // address is required and phoneNumberRequired follows isReady.
        requestData.put("emailRequired", availabilityFlags.isShippingAvailable());
        if (availabilityFlags.isCardAvailable()) {
            requestData.put("shippingAddressRequired", true);
            // The earlier object is already attached to cardPaymentMethod, so reassigning
            // paymentMethod here leaves the tokenization spec unchanged.
            paymentMethod = new JSONObject();
            paymentMethod.put("phoneNumberRequired", availabilityFlags.isReady());
            requestData.put("shippingAddressParameters", paymentMethod);
        }

        return PaymentDataRequest.fromJson(requestData.toString());
    }

    /**
     * For example, 2 gives ESTIMATED, 1 gives NOT_CURRENTLY_KNOWN, and any other code, such as 0
     * or 3, gives FINAL.
     */
    private String toTotalPriceStatus(int status) {
        switch (status) {
            case 2:
                return "ESTIMATED";
            case 1:
                return "NOT_CURRENTLY_KNOWN";
            default:
                return "FINAL";
        }
    }

    // Unknown network codes are skipped.
    private HashSet<String> toCardNetworks(int[] cardNetworks) {
        // A HashSet drops duplicates and has no fixed order, so {5, 5, 2, 1} yields VISA and AMEX
        // once each, with 2 skipped. An empty input yields an empty set.
        HashSet<String> supportedNetworks = new HashSet<>();
        for(int networkCode : cardNetworks) {
            String cardNetwork;
            switch(networkCode) {
                case 5:
                    cardNetwork = "VISA";
                    break;
                case 4:
                    cardNetwork = "MASTERCARD";
                    break;
                case 3:
                    cardNetwork = "JCB";
                    break;
                case 1:
                    cardNetwork = "AMEX";
                    break;
                default:
                    continue;
            }
            supportedNetworks.add(cardNetwork);
        }

        return supportedNetworks;
    }

    /**
     * Every request starts from this version header.
     */
    private JSONObject buildBaseRequest() throws JSONException {
        JSONObject request = new JSONObject();
        request = request.put("apiVersion", 2);
        request = request.put("apiVersionMinor", 0);
        return request;
    }

    /**
     * Offers both PAN_ONLY and CRYPTOGRAM_3DS auth. If no configured code maps to a network,
     * allowedCardNetworks is an empty array.
     */
    private JSONObject buildCardPaymentMethod() throws JSONException {
        JSONObject cardPaymentMethod = new JSONObject();
        cardPaymentMethod = cardPaymentMethod.put("type", "CARD");
        JSONArray allowedCardNetworks = new JSONArray();
        for (String cardNetwork : this.toCardNetworks(this.paymentConfig.getCardNetworks())) {
            allowedCardNetworks.put(cardNetwork);
        }

        cardPaymentMethod = cardPaymentMethod.put("parameters", new JSONObject().put("allowedAuthMethods", (new JSONArray()).put("PAN_ONLY").put("CRYPTOGRAM_3DS")).put("allowedCardNetworks", allowedCardNetworks));
        return cardPaymentMethod;
    }

    /**
     * With no listener it only logs, and no result is delivered. Otherwise the listener gets true
     * or false with an empty message, or false with "Unknown Error" when the task fails or the
     * request cannot be built.
     */
    public void checkAvailability(final GooglePayListener listener) {
        if (listener == null) {
            Log.w("NCPGooglePay", "Need to add NCPGooglePayListener for gaining availability.");
            return;
        }

        try {
            JSONObject request = this.buildBaseRequest();
            request.put("allowedPaymentMethods", (new JSONArray()).put(this.buildCardPaymentMethod()));

            this.paymentsClient = Wallet.getPaymentsClient(this.activity, new Wallet.WalletOptions.Builder().setEnvironment(this.environment).build());
            IsReadyToPayRequest readyToPayRequest = IsReadyToPayRequest.fromJson(request.toString());
            // A null request returns without notifying the listener.
            if (readyToPayRequest == null) {
                return;
            }

            // This client stays in the field and is the one requestPayment uses for
            // loadPaymentData.
            this.paymentsClient = Wallet.getPaymentsClient(this.activity, new Wallet.WalletOptions.Builder().setEnvironment(this.environment).build());
            Task<Boolean> readyTask = this.paymentsClient.isReadyToPay(readyToPayRequest);
            readyTask.addOnCompleteListener(
                    new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            try {
                                // getResult rethrows an ApiException failure so the catch below
                                // can report it.
                                boolean result = task.getResult(ApiException.class).booleanValue();
                                if (result) {
                                    listener.onResult(true, "");
                                } else {
                                    listener.onResult(false, "");
                                }
                            } catch (ApiException err) {
                                Log.e("NCPGooglePay", "Exception happened:" + err.getMessage());
                                listener.onResult(false, "Unknown Error");
                            }
                        }
                    }
            );
        } catch (Exception ex) {
            Log.e("NCPGooglePay", "Exception happened:" + ex.getMessage());
            listener.onResult(false, "Unknown Error");
        }
    }

    /**
     * AutoResolveHelper shows the payment sheet and returns the outcome to the activity's
     * onActivityResult under PRERequestCode. Errors, including a null paymentsClient when
     * checkAvailability has not run, are only logged, and the caller gets no callback.
     */
    public void requestPayment(TransactionInfo request, int PRERequestCode) {
        try {
            PaymentDataRequest paymentDataRequest = buildPaymentDataRequest(request);
            if (paymentDataRequest == null) {
                return;
            }

            AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(paymentDataRequest), activity, PRERequestCode);
        } catch (Exception ex) {
            Log.e("NCPGooglePay", "Exception happened:" + ex.getMessage());
        }
    }
}
