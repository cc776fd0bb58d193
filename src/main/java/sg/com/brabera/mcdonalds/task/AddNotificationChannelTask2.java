/*
 * Looks up the logged-in customer's notification channels for one with the same type and value as
 * the given channel. It adds the channel through CustomerService only when no match exists, then
 * requests a verification code for whichever channel id applies. The callback receives that
 * channel id, or -1 when the add call returns null or a non-success code. An existing match never
 * causes a second add call; it is simply sent for verification again.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.CustomerService;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.business.NotificationChannel;
import sg.com.brabera.wos.rests.v2.data.response.customer.AddNotificationChannelsResponse;

public class AddNotificationChannelTask2 extends CallbackTask<NotificationChannel, Void, Long> {

    public AddNotificationChannelTask2(TaskCallback<Long> callback) {
        super(callback);
    }

    @Override
    protected Long runInBackground(NotificationChannel... params) throws Exception {
        // Only the first parameter is used. A match needs both the channel type (compared with ==)
        // and the value (compared with equals) to be equal.
        NotificationChannel newChannel = params[0];

        boolean exists = false;
        NotificationChannel existingChannel = null;
        for (NotificationChannel channel : CustomerService.getNotificationChannels(CustomerSession.getInstance().getCustomerInfo().getUserName()).getNotificationChannelList()) {

            if (channel.getChannelType() == newChannel.getChannelType()
                    && channel.getChannelValue().equals(newChannel.getChannelValue())) {
                exists = true;
                existingChannel = channel;
                break;
            }
        }

        AddNotificationChannelsResponse addNotificationChannelsResponse = null;
        if (!exists) {
            addNotificationChannelsResponse = CustomerService.addNotificationChannel(newChannel.getChannelType(), newChannel.getChannelValue());
        }

        if (!exists && (addNotificationChannelsResponse == null || addNotificationChannelsResponse.getReturnCode() != MarketUtils.ResultCode.SUCCESS.getCode())) {
            // -1 signals that the channel could not be added
            return -1L;
        }
        else {
            // A null response here means the channel already existed, because the failed-add case
            // has already returned, so existingChannel is set.
            if (addNotificationChannelsResponse == null) {
                long channelId = existingChannel.getChannelId().intValue();
                CustomerService.requestVerificationCode(channelId);
                return channelId;
            } else {
                // For a newly added channel, the id comes from the add response rather than from
                // the lookup.
                CustomerService.requestVerificationCode(addNotificationChannelsResponse.getChannelId());
                return addNotificationChannelsResponse.getChannelId();
            }
        }
    }
}
