package fcm.sg.com.brabera.mcdonalds.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.customer.SSOLoginActivity;
import sg.com.brabera.mcdonalds.activity.home.HomePagerHalfScreenActivity;
import sg.com.brabera.mcdonalds.activity.home.StartupActivity;
import sg.com.brabera.mcdonalds.activity.trackorder.TrackOrderActivity;
import sg.com.brabera.mcdonalds.util.MarketUtils;

/** Push messages: a message about an order becomes a notification leading to its tracking; a new token is registered. */
@RunWith(RobolectricTestRunner.class)
public class McDFirebaseMsgServiceTest {

	private McDFirebaseMsgService service;

	@Before
	public void setUp() {
		RunningApp.reset();
		service = Robolectric.setupService(McDFirebaseMsgService.class);
	}

	@Test
	public void orderMessageNotifiesAndOpensTheOrdersTrackingFromTheStart() {
		Bundle data = new Bundle();
		data.putString("from", "1234567890");
		data.putString("message", "Your order 100001 is on its way");
		data.putString("orderStatus", String.valueOf(MarketUtils.OrderStatus.ORDER_STATUS_IN_TRANSIT.getCode()));
		data.putString("orderNumber", "100001");
		service.onMessageReceived(new RemoteMessage(data));

		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Your order 100001 is on its way", shadowOf(notification).getContentText().toString());
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(StartupActivity.class.getName(), tapped.getComponent().getClassName());

		Robolectric.buildActivity(StartupActivity.class, tapped).setup();
		Intent home = RunningApp.nextStarted();
		assertEquals(HomePagerHalfScreenActivity.class.getName(), home.getComponent().getClassName());
		RunningApp.open(home);
		Intent tracking = RunningApp.nextStarted();
		assertEquals(TrackOrderActivity.class.getName(), tracking.getComponent().getClassName());
		assertEquals("100001", tracking.getStringExtra(MarketUtils.RequestParam.ORDER_NUMBER.name()));
	}

	@Test
	public void topicMessageIsNotShown() {
		Bundle data = new Bundle();
		data.putString("from", "/topics/offers");
		data.putString("message", "New offers");
		service.onMessageReceived(new RemoteMessage(data));
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	/** Delivers a new token as the messaging library does, on a background thread. */
	private void newToken(String token) throws InterruptedException {
		Thread delivery = new Thread(() -> service.onNewToken(token));
		delivery.start();
		delivery.join();
	}

	@Test
	public void newTokenIsRegisteredForTheLoggedInCustomer() throws Exception {
		RunningApp.open(RunningApp.start());
		newToken("device-token-1");
		List<String> tokens = BackendStub.deviceTokens("alex.tan@example.com");
		assertTrue(tokens.toString(), !tokens.contains("device-token-1"));

		Activity login = RunningApp.open(new Intent(RuntimeEnvironment.getApplication(), SSOLoginActivity.class));
		((EditText) login.findViewById(ViewIds.username)).setText("alex.tan@example.com");
		((EditText) login.findViewById(ViewIds.password)).setText("Password1");
		login.findViewById(ViewIds.loginButton).performClick();
		RunningApp.waitUntil(login::isFinishing);

		newToken("device-token-2");
		tokens = BackendStub.deviceTokens("alex.tan@example.com");
		assertTrue(tokens.toString(), tokens.contains("device-token-2"));
	}
}
