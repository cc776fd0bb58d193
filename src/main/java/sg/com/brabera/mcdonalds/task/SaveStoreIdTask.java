package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.CustomerService;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.wos.rests.v2.data.business.NotificationChannel;

/**
 * Resends the verification code of the customer's notification channel of the given type and id.
 *
 * @Parameters {@code Integer} - the channel type (NotificationChannelId code), then the channel id
 */
public class SaveStoreIdTask extends CallbackTask<Integer, Void, Void> {

    public SaveStoreIdTask(TaskCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void runInBackground(Integer... params) throws Exception {
        int channelType = params[0];
        String userName = CustomerSession.getInstance().getCustomerInfo().getUserName();
        for (NotificationChannel channel : CustomerService.getNotificationChannels(userName).getNotificationChannelList()) {
            if (channel.getChannelType() != null && channel.getChannelType() == channelType
                    && params[1].equals(channel.getChannelId())) {
                CustomerService.requestVerificationCode(channel.getChannelId());
                break;
            }
        }
        return null;
    }
}
