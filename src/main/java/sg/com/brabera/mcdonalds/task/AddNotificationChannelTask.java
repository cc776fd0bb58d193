/*
 * Makes sure the customer has a notification channel with the given type and value, then requests
 * a verification code for it. The customer's existing channels are listed first. A channel
 * matching both type and value is reused; otherwise a new one is added through the customer
 * service. The callback receives the channel id. It receives -1 when an add was attempted and did
 * not return the success code.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.CustomerService;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.business.NotificationChannel;
import sg.com.brabera.wos.rests.v2.data.response.customer.AddNotificationChannelsResponse;

public class AddNotificationChannelTask extends CallbackTask<NotificationChannel, Void, Long> {
    private String customerId;

    public AddNotificationChannelTask(TaskCallback<Long> callback, String customerId) {
        super(callback);
        this.customerId = customerId;
    }

    @Override
    protected Long runInBackground(NotificationChannel... params) throws Exception {
        // Only the first parameter is read, so at least one channel must be passed.
        NotificationChannel ch = params[0];
        NotificationChannel existingCh = null;
        boolean addChannel = true;
        // The scan stops at the first channel whose type and value both match.
        for (NotificationChannel notificationChannel : CustomerService.getNotificationChannels(customerId).getNotificationChannelList()) {
            if (notificationChannel.getChannelType() == ch.getChannelType()
                    && notificationChannel.getChannelValue().equals(ch.getChannelValue())) {
                addChannel = false;
                existingCh = notificationChannel;
                break;
            }
        }
        AddNotificationChannelsResponse response = null;
        if (addChannel) {
            response = CustomerService.addNotificationChannel(ch.getChannelType(), ch.getChannelValue());
        }

        // Execution continues either when an existing channel was found, or when a new add
        // returned the success code.
        if (!addChannel || (response != null && response.getReturnCode() == MarketUtils.ResultCode.SUCCESS.getCode())) {
            // A null response here means no add was made, so the id comes from the matched
            // existing channel.
            if (response == null) {
                long channelId = existingCh.getChannelId().intValue();
                CustomerService.requestVerificationCode(channelId);
                return channelId;
            } else {
                CustomerService.requestVerificationCode(response.getChannelId());
                return response.getChannelId();
            }
        } else {
            // No verification code is requested when the add fails.
            return -1L;
        }
    }
}
