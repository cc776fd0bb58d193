/*
 * Updates the customer through the facade and stores the customer in the session. When the
 * pdpa_enabled setting is true, it first re-fetches the customer so the session holds the freshly
 * fetched copy. After that it can register SMS and email notification channels, based on flags set
 * before the task runs. A nested task does the re-fetch on the network pool while this task waits
 * for it.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.api.CustomerService;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;

/**
 * Perform updating CustomerInfo via REST service
 */
public class SaveCustomerInfoTask extends CallbackTask<CustomerInfo, Void, Void> {

    /**
     * These flags default to false and must be set through the setters before execution; the run
     * reads them only after the customer is saved.
     */
    private boolean sendToEmail;
    private boolean sendToSms;
    private boolean notifyContacts;


    public SaveCustomerInfoTask(TaskCallback<Void> callback) {
        super(callback);

    }

    @Override
    protected Void runInBackground(CustomerInfo... params) throws Exception {
        // With no parameters nothing is sent, and the task completes with null.
        if (params.length > 0) {
            CustomerInfo customer = params[0];
            CustomerFacade customerFacade = CustomerFacade.getInstance();
            customerFacade.updateCustomer(customer);

            if (Boolean.valueOf(AppConfig.isSettingTrue(MarketUtils.ConfigKey.pdpa_enabled))) {
                FetchCustomerInfoTask customerInfoTask = new FetchCustomerInfoTask();
                AsyncTaskExecutor.executeByNetworkPool(customerInfoTask);
                // get() blocks this background run until the fetch finishes, so the session is set
                // only after the refreshed customer is available.
                customerInfoTask.get();
                // If the fetch recorded an error, getCustomerInfo rethrows it here, and the
                // session is not updated.
                customer = customerInfoTask.getCustomerInfo();

            }

            CustomerSession.getInstance().setCustomerInfo(customer);

            // A channel is added only when notifyContacts is set together with its own flag. For
            // example, notifyContacts true, SMS true and email false adds only the SMS channel,
            // using the default phone number.
            if (notifyContacts) {
                if (sendToSms) {
                    CustomerService.addNotificationChannel(MarketUtils.ChannelId.SMS.getCode(), customer.getDefaultPhoneNumber());
                }
                if (sendToEmail) {
                    CustomerService.addNotificationChannel(MarketUtils.ChannelId.EMAIL.getCode(), customer.getEmailAddress());
                }
            }
        }
        return null;
    }

    /**
     * Inner helper that fetches the current customer and keeps it in a field for the outer task to
     * read after waiting on it.
     */
    private class FetchCustomerInfoTask extends CallbackTask<Void, Void, Void> {
        private CustomerInfo customerInfo;

        public FetchCustomerInfoTask() {
            super(null);
        }

        @Override
        protected Void runInBackground(Void... params) throws Exception {
            CustomerFacade customerFacade = CustomerFacade.getInstance();
            customerInfo = customerFacade.fetchCustomerInfo();
            return null;
        }

        protected CustomerInfo getCustomerInfo() throws ApiException {
            // The stored error is cast to ApiException before it is rethrown.
            if (this.getError() != null) {
                throw (ApiException) this.getError();
            }
            return customerInfo;
        }
    }

    public void setSendToEmail(boolean bool) {
        this.sendToEmail = bool;
    }

    public void setSendToSms(boolean bool) {
        this.sendToSms = bool;
    }

    public void setNotifyContacts(boolean notifyContacts) {
        this.notifyContacts = notifyContacts;
    }

}
