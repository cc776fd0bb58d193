/*
 * Sends an offer code to OfferWalletFacade.applyPromoPreview in the background and returns its
 * response as the task result.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.catalog.OfferWalletFacade;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.wos.rests.v2.data.response.offer.ApplyOfferWalletPromoResponse;

public class RemoveOfferWalletPromoTask extends CallbackTask<Integer, Void, ApplyOfferWalletPromoResponse> {

    public RemoveOfferWalletPromoTask(TaskCallback<ApplyOfferWalletPromoResponse> cb) {
        super(cb);
    }

    @Override
    protected ApplyOfferWalletPromoResponse runInBackground(Integer... params) throws Exception {

        LogUtils.logDebug(RemoveOfferWalletPromoTask.class, "OfferWalletActivity : RemoveOfferWalletPromoAsyncTask()");

        // At least one non-null Integer is required: an empty array throws on indexing and a null
        // throws on unboxing.
        int offerCode = params[0];

        ApplyOfferWalletPromoResponse response = OfferWalletFacade.getInstance().applyPromoPreview(offerCode);
        return response;
    }
}
