/*
 * Screen that holds a lazily created captcha object and loads a fresh captcha image into a
 * LoaderImageView. loadCaptcha shows the view's loading state and fetches the captcha in the
 * background through the network pool. On success it copies the digest and image into the caller's
 * object and clears the answer field; on error it shows a toast.
 */
package sg.com.brabera.mcdonalds.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.api.UtilityApi;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.task.FetchSupportInfoTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.LoaderImageView;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;

public class CaptchaActivity extends BaseFragmentActivity {
	private UtilityApi.Captcha captchaData;
	private boolean captchaRegisterEnabled;

	@Override
	protected void initContent(Bundle savedInstanceState) {
	}

	@Override
	protected void refreshOnResume() {
	}

	/**
	 * The object is created on first call, and the same instance is returned from then on.
	 */
	public UtilityApi.Captcha getCaptchaData() {
		if (captchaData == null) {
			captchaData = new UtilityApi.Captcha();
		}
		return captchaData;
	}

	public boolean loadCaptchaRegisterEnabled() {
		// gets captcha_register_enabled_rest
		captchaRegisterEnabled = AppConfig.isSettingTrue(MarketUtils.ConfigKey.captcha_register_enabled_rest);
		return captchaRegisterEnabled;
	}

	// Load the captcha image
	public void loadCaptcha(View v, boolean captchaTrue, final UtilityApi.Captcha captcha) {
		// When captchaTrue is false, nothing is loaded and the view is left unchanged.
		if (captchaTrue) {
			// If v is not a LoaderImageView, this throws ClassCastException. A null v skips
			// loading.
			final LoaderImageView imageView = (LoaderImageView) v;
			if (imageView != null) {
				imageView.showLoading();
				AsyncTask<Void, Void, UtilityApi.Captcha> task = new FetchSupportInfoTask(
						new TaskCallback<UtilityApi.Captcha>(this, false) {
							@Override
							protected void onComplete(Throwable readableError, UtilityApi.Captcha result) {
								// On error, the caller's captcha object keeps its old digest and
								// image.
								if (readableError != null) {
									Toast.makeText(getActivity(), StringUtils.getErrorMessage(readableError),
											Toast.LENGTH_LONG).show();
								} else {
									// Digest and image are copied into the object the caller
									// passed in, so that object keeps a matching pair.
									captcha.setDigest(result.getDigest());
									captcha.setImage(result.getImage());
									if (imageView != null) {
										imageView.setImageBitmap(result.getImage());
									}

									// The answer field is cleared because any text typed for the
									// previous image no longer applies.
									if (findViewById(ViewIds.editText_captcha) != null)
										((EditText) findViewById(ViewIds.editText_captcha)).setText("");
								}
							}
						});
				// If the chosen pool and its queue are full, the task is discarded and onComplete
				// never runs.
				AsyncTaskExecutor.executeByNetworkPool(task);
			}

		}
	}

}
