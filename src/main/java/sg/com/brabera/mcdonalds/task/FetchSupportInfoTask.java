package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.UtilityApi;

/**
 * Fetch a captcha.
 *
 * @Parameters {@code Nothing} - nothing
 * @Result {@code Captcha} - the captcha
 */
public class FetchSupportInfoTask extends CallbackTask<Void,Void,UtilityApi.Captcha> {

    public FetchSupportInfoTask(TaskCallback<UtilityApi.Captcha> callback) {
        super(callback);
    }

    @Override
    protected UtilityApi.Captcha runInBackground(Void... params) throws Exception {
            return UtilityApi.getCaptcha();
    }
}
