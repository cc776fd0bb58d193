/*
 * Static helpers for the utility endpoints: sending an OTP to a phone number, fetching a captcha
 * and turning its Base64 image into an Android Bitmap, and submitting feedback together with
 * captcha values. Each call builds a parameter map and hands it to RestClient; failures come back
 * as ApiException.
 */
package sg.com.brabera.mcdonalds.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;
import sg.com.brabera.wos.rests.v2.data.response.utility.GetUserCaptchaResponse;

public class UtilityApi {
    /**
     * Holds a decoded captcha image together with the digest string the server returned with it.
     */
    public static class Captcha {
        private Bitmap image;
        private String digest;

        public String getDigest() {
            return digest;
        }

        public Bitmap getImage() {
            return image;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }
    }
    
    public static void sendOtp(String phoneNumber) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        // The response is not read; only a thrown ApiException signals failure.
        RestClient.post("/utility/otp", true, params, GenericResponse.class);
    }

    public static UtilityApi.Captcha getCaptcha() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        // Asks for a 200 by 50 captcha with a white background and black text, colours given as
        // hex RGB strings.
        params.put("width", 200);
        params.put("height", 50);
        params.put("noiseLevel", 1);
        params.put("backgroundColor", "FFFFFF");
        params.put("fontColor", "000000");
        final GetUserCaptchaResponse response = RestClient.getWithParams("/utility/captcha", false, params, GetUserCaptchaResponse.class);
        // Flag 0 is Base64.DEFAULT; BitmapFactory returns null if the decoded bytes are not a
        // readable image, and that null is stored as is.
        final byte[] imageBytes = Base64.decode(response.getCaptchaImage(), 0);
        final Bitmap image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        final UtilityApi.Captcha captcha = new UtilityApi.Captcha();
        captcha.setDigest(response.getCaptchaDigest());
        captcha.setImage(image);
        return captcha;
    }

    /**
     * Several arguments go out under different key names: feedbackCategory as feedbackType,
     * senderPostalCode as senderPostalAddress, hashedResponse as captchaCode and captchaDigest as
     * captchaHash.
     */
    public static Integer sendFeedback(String feedbackCategory, String senderName, String senderEmail, String senderPostalCode, String senderPhoneNumber, String subject, String text, String hashedResponse, String captchaDigest)
            throws ApiException 
    {
        Map<String, Object> params = new HashMap<>();
        params.put("feedbackType", feedbackCategory);
        params.put("senderName", senderName);
        params.put("senderEmail", senderEmail);
        params.put("senderPostalAddress", senderPostalCode);
        params.put("senderPhoneNumber", senderPhoneNumber);
        params.put("emailSubject", subject);
        params.put("emailMessage", text);
        params.put("captchaCode", hashedResponse);
        params.put("captchaHash", captchaDigest);
        final GenericResponse response = RestClient.post("/utility/feedback", false, params, GenericResponse.class);
        // Returns the server's return code rather than a boolean, so callers decide which codes
        // count as success.
        return response.getReturnCode();
    }
}
