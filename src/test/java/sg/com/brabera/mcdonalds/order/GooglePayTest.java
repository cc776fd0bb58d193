package sg.com.brabera.mcdonalds.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.googlepay.Environment;
import app.googlepay.GooglePaySettings;
import app.googlepay.PaymentGatewayClient;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.util.GooglePayUtils;

/**
 * Google Pay (app.googlepay.PaymentGatewayClient, configured by GooglePayUtils from the server settings). Nothing in
 * the first commit pays with it; the wallet stand-in is never ready. (A payment request answers the screen through
 * Activity.createPendingResult, which gives null under Robolectric, so that answer cannot be seen here.)
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	@Test
	public void googlePayIsNotReadyToPay() {
		Activity screen = RunningApp.open(RunningApp.start());
		// as BaseApplication.configureGooglePay does for a market taking Google Pay, with a sandbox server type
		GooglePaySettings.init(screen.getApplicationContext(), Environment.Sandbox);
		PaymentGatewayClient client = new PaymentGatewayClient(screen,
				GooglePayUtils.getInstance().createPaymentRequest("13.90"), GooglePayUtils.getInstance().createPaymentOptions());

		List<String> availability = new ArrayList<>();
		client.checkAvailability((available, message) -> availability.add(available + " '" + message + "'"));
		RunningApp.waitUntil(() -> !availability.isEmpty());
		assertEquals(List.of("false ''"), availability);
	}
}
