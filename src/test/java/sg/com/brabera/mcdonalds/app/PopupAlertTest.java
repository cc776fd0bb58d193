/*
 * Checks that an alert raised through BaseApplication.showPopupAlert while the app has no resumed
 * screen starts no activity. Instead it is posted as a notification with its title and text, on a
 * channel the app has created. When the home screen resumes, the notification is removed and
 * PopupAlertActivity starts with GO_HOME set; opening it shows the alert's message in a dialog.
 */
package sg.com.brabera.mcdonalds.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.activity.home.HomePagerHalfScreenActivity;
import sg.com.brabera.mcdonalds.activity.home.StartupActivity;

/** An alert raised while no screen is in front waits as a notification and shows once a screen resumes. */
@RunWith(RobolectricTestRunner.class)
public class PopupAlertTest {

	@Before
	public void setUp() {
		// RunningApp keeps state across tests, so it is cleared first.
		RunningApp.reset();
	}

	@Test
	public void alertInTheBackgroundWaitsAsNotificationUntilTheAppResumes() {
		ActivityController<StartupActivity> startup = Robolectric.buildActivity(StartupActivity.class).setup();
		// The startup screen's next started Intent is the one that opens the home screen, built
		// from it below.
		Intent homeIntent = RunningApp.nextStarted();
		// The startup screen is destroyed so that only the home screen is left.
		startup.pause().stop().destroy();
		ActivityController<HomePagerHalfScreenActivity> home = Robolectric.buildActivity(
				HomePagerHalfScreenActivity.class, homeIntent).setup();
		// Paused and stopped, the home screen leaves no screen in front.
		home.pause().stop();

		BaseApplication.showPopupAlert("Time is running out", "Your order session has expired.", true);
		// While the app is in the background the alert starts nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first posted notification is the alert.
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Time is running out", shadowOf(notification).getContentTitle().toString());
		assertEquals("Your order session has expired.", shadowOf(notification).getContentText().toString());
		// from Android 8 a notification is posted only on a channel the app has made
		assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));

		// Resuming the home screen brings the waiting alert forward as an activity.
		home.restart().resume();
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		Intent alert = RunningApp.nextStarted();
		assertEquals(PopupAlertActivity.class.getName(), alert.getComponent().getClassName());
		// The alert was raised with true as its last argument, and the started Intent is expected
		// to carry GO_HOME as true.
		assertTrue(alert.getBooleanExtra("GO_HOME", false));
		RunningApp.open(alert);
		assertEquals("Your order session has expired.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
