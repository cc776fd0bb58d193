/*
 * Runs OfferWalletFacade's applyPromo in the background for a single promo id and hands the
 * ApplyOfferWalletPromoResponse to the callback unchanged.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.catalog.OfferWalletFacade;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.wos.rests.v2.data.response.offer.ApplyOfferWalletPromoResponse;

public class ApplyWalletPromoTask extends CallbackTask<Integer, Void, ApplyOfferWalletPromoResponse> {

    public ApplyWalletPromoTask(TaskCallback<ApplyOfferWalletPromoResponse> callback) {
        super(callback);
    }

    @Override
    protected ApplyOfferWalletPromoResponse runInBackground(Integer... params) throws Exception {
        LogUtils.logDebug(ApplyWalletPromoTask.class, "OfferWalletActivity : ApplyOfferWalletPromoAsyncTask()");
        // Unboxing the first parameter into an int means a null promo id throws here.
        int promoId = params[0];

        return OfferWalletFacade.getInstance().applyPromo(promoId);
    }
}
