/*
 * Unpacks a SendUserFeedbackRequest into the separate fields that UtilityApi's sendFeedback takes,
 * including the captcha code and hash, and passes the integer it returns to the callback.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.UtilityApi;
import sg.com.brabera.wos.rests.v2.data.request.utility.SendUserFeedbackRequest;

/**
 * Send user feedback.
 *
 * @Parameters {@code SendUserFeedbackRequest} - the feedback details
 * @Result {@code Integer} - result of the request
 */
public class SendFeedbackTask extends CallbackTask<SendUserFeedbackRequest, Void, Integer> {

    public SendFeedbackTask(TaskCallback<Integer> callback) {
        super(callback);
    }

    @Override
    protected Integer runInBackground(SendUserFeedbackRequest... params) throws Exception {
        // Only the first request is sent; with none, the callback's result is null instead of a
        // code.
        if (params.length > 0) {
            SendUserFeedbackRequest userFeedbackRequest = params[0];
            // The argument order must match sendFeedback's parameter list, and all values come
            // from the one request object.
            return UtilityApi.sendFeedback(userFeedbackRequest.getFeedbackType(),
                    userFeedbackRequest.getSenderName(), userFeedbackRequest.getSenderEmail(),
                    userFeedbackRequest.getSenderPostalAddress(), userFeedbackRequest.getSenderPhoneNumber(),
                    userFeedbackRequest.getEmailSubject(), userFeedbackRequest.getEmailMessage(),
                    userFeedbackRequest.getCaptchaCode(), userFeedbackRequest.getCaptchaHash());
        }
        return null;
    }
}
