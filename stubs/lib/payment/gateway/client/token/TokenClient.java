package payment.gateway.client.token;

import payment.gateway.client.token.data.LoginResult;

/**
 * Stand-in for the card-token request of the payment gateway client SDK (payment.gateway.client.token), which is
 * not served by any registry. It contacts no gateway and answers without a token (a payment stand-in answers unpaid).
 */
public final class TokenClient {

    private TokenClient() {
    }

    public static LoginResult requestToken(String cardNumber, String expiryMonth, String expiryYear,
                                           String securityCode, String tokenApiKey, String language) {
        return new LoginResult();
    }
}
