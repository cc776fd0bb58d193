/*
 * Opens VerifyNotificationChannelActivity for the e-mail channel as a CaptchaActivity and taps the
 * captcha image. With captcha_reset_enabled_rest set to true, the tap loads a new captcha: its
 * digest is one BackendStub knows, an image is set, and the typed answer is cleared. Without the
 * setting, the tap leaves the digest null.
 */
package sg.com.brabera.mcdonalds.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.preferences.VerifyNotificationChannelActivity;
import sg.com.brabera.mcdonalds.util.MarketUtils;

/** A captcha screen loads a captcha from the server (GET /utility/captcha) when the market asks for one. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaActivityTest {

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	private static CaptchaActivity openVerification() {
		// The app is started and its first screen opened before the verification screen is opened
		// on top.
		RunningApp.open(RunningApp.start());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyNotificationChannelActivity.class);
		intent.putExtra("type", MarketUtils.NotificationChannelId.EMAIL.getCode());
		// The result is returned as a CaptchaActivity, which the verification screen must be for
		// the tests to run.
		return RunningApp.open(intent);
	}

	@Test
	public void tappingTheImageLoadsANewCaptcha() {
		// Set before openVerification starts the app.
		BackendStub.setting("captcha_reset_enabled_rest", "true");
		CaptchaActivity screen = openVerification();
		((EditText) screen.findViewById(ViewIds.editText_captcha)).setText("wrong");

		screen.findViewById(ViewIds.captchaImg).performClick();
		// The captcha loads asynchronously; waiting for the digest ensures the image and text
		// checks below see the finished load.
		RunningApp.waitUntil(() -> screen.getCaptchaData().getDigest() != null);
		assertNotNull(BackendStub.captchaText(screen.getCaptchaData().getDigest()));
		assertNotNull(screen.getCaptchaData().getImage());
		// The wrong answer typed before the tap is cleared along with the old captcha.
		assertEquals("", ((EditText) screen.findViewById(ViewIds.editText_captcha)).getText().toString());
	}

	@Test
	public void noCaptchaWhenTheMarketDoesNotAskForOne() {
		CaptchaActivity screen = openVerification();
		screen.findViewById(ViewIds.captchaImg).performClick();
		// Runs pending work, so a load, had one started, would have had time to set the digest.
		RunningApp.idle();
		assertNull(screen.getCaptchaData().getDigest());
	}
}
