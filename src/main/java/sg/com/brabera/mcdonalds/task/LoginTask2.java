/*
 * Background task that sends card details to the payment gateway's TokenClient and passes the
 * LoginResult it returns to the callback.
 */
package sg.com.brabera.mcdonalds.task;

import payment.gateway.client.token.TokenClient;
import payment.gateway.client.token.data.LoginResult;

/**
 * Requests a card token from the payment gateway for a new card (Veritrans, AddNewCardActivity).
 */
public class LoginTask2 extends CallbackTask<Void, Void, LoginResult> {
    /**
     * The card fields are held from construction because the task takes no execute parameters, so
     * each instance carries exactly one card.
     */
    private String cvv;
    private String expiryMonth;
    private String expiryYear;
    private String cardNumber;
    private String tokenApiKey;
    private String language;

    public LoginTask2(TaskCallback<LoginResult> callback, String cvv, String expiryMonth, String expiryYear,
                      String cardNumber, String tokenApiKey, String language) {
        super(callback);
        this.cvv = cvv;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cardNumber = cardNumber;
        this.tokenApiKey = tokenApiKey;
        this.language = language;
    }

    @Override
    protected LoginResult runInBackground(Void... params) throws Exception {
        // The argument order differs from the constructor's: card number first, then expiry month,
        // expiry year, CVV, key and language.
        return TokenClient.requestToken(cardNumber, expiryMonth, expiryYear, cvv, tokenApiKey, language);
    }
}
