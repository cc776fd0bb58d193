package payment.gateway.client.token.data;

/**
 * Stand-in for the result type of the card-token payment gateway client SDK
 * (payment.gateway.client.token, used by AddNewCardActivity through LoginTask2); the SDK is not served by any
 * registry. Only the members the app calls: getResponseData().getValue() (the issued card token).
 * This stand-in never holds response data: no token is issued (a payment stand-in answers unpaid).
 */
public class LoginResult {

    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {

        private String value;

        public String getValue() {
            return value;
        }
    }
}
