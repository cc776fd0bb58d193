/*
 * Drives an order session through its alarms with Robolectric. A delivery store is first chosen by
 * running the app's own SelectDeliveryStoreTask. The scheduled alarms are then found in the shadow
 * AlarmManager and fired one at a time, and the PopupAlertActivity intent each receiver starts is
 * opened so its dialog can be read. The test fires the warning first and the timeout second, and
 * checks between them that dismissing the warning starts no screen. Before each test, setUp resets
 * RunningApp and opens the startup screen, since the tests share singletons such as OrderState and
 * CustomerFacade.
 */
package sg.com.brabera.mcdonalds.activity.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.activity.home.StartupActivity;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.PopupAlertActivity;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.task.SelectDeliveryStoreTask;
import sg.com.brabera.mcdonalds.util.CalendarUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.business.AddressAlias;
import sg.com.brabera.wos.rests.v2.data.business.AddressField;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;

/**
 * The order session's alarms: choosing the delivery store schedules a warning and the timeout; the warning alerts,
 * the timeout clears the order and its alert takes the customer back to the start.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTimeoutTest {

	@Before
	public void setUp() {
		// Reset comes before the app is started, so nothing an earlier test left in the shared app
		// state carries over.
		RunningApp.reset();
		// Opens the intent RunningApp.start returns, so a screen is running before the store is
		// chosen.
		RunningApp.open(RunningApp.start());
	}

	/** Delivery to a postal code that store 1101 serves, as the delivery details screen selects it. */
	private static void selectDeliveryStore() {
		// Builds a one-field address holding a single alias and stores it on CustomerFacade before
		// the task runs, since the task itself is given no address.
		AddressAlias alias = new AddressAlias();
		alias.setAliasCode(1);
		alias.setValue("048616");
		AddressField postalCode = new AddressField();
		postalCode.setAddressFieldCode(23);
		postalCode.setAliases(Collections.singletonList(alias));
		AddressInfo address = new AddressInfo();
		address.setAddressFormat(1);
		address.setAddressFields(Collections.singletonList(postalCode));
		CustomerFacade.getInstance().setDeliveryAddress(address);

		// The task runs on the app's network pool with OrderTiming.IMM at the current time; it is
		// asynchronous, so the test polls until its status is FINISHED before reading any result.
		SelectDeliveryStoreTask task = new SelectDeliveryStoreTask(null);
		AsyncTaskExecutor.executeByNetworkPool(task,
				new SelectDeliveryStoreTask.SelectStoreParams(MarketUtils.OrderTiming.IMM, CalendarUtils.now(), false));
		RunningApp.waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		// A null error means the lookup went through; otherwise a failure would only show later as
		// a null store.
		assertNull(task.getError());
	}

	/** Fires the scheduled alarm whose broadcast goes to the receiver and returns the alert it opens. */
	private static Intent fire(Class<?> receiver) throws PendingIntent.CanceledException {
		// Robolectric's shadow of the application's AlarmManager lists every alarm scheduled so
		// far, each with the PendingIntent it would send.
		AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			// Alarms are told apart by the broadcast's target class name, not by their times; the
			// first match is fired.
			if (intent.getComponent().getClassName().equals(receiver.getName())) {
				// send delivers the broadcast, idle lets the receiver run on the main looper, and
				// nextStarted returns the activity intent the receiver started.
				alarm.operation.send();
				RunningApp.idle();
				return RunningApp.nextStarted();
			}
		}
		// Fails the test when no scheduled alarm targets the given receiver.
		throw new AssertionError("no alarm for " + receiver.getSimpleName());
	}

	/**
	 * Checks that the intent targets PopupAlertActivity, opens it, and returns the latest dialog
	 * Robolectric recorded, which is the one the activity showed.
	 */
	private static AlertDialog openAlert(Intent alert) {
		assertEquals(PopupAlertActivity.class.getName(), alert.getComponent().getClassName());
		RunningApp.open(alert);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void warningAlertsAndTimeoutClearsTheOrderBackToStart() throws Exception {
		selectDeliveryStore();
		// Confirms the store is set before any alarm fires; the timeout step below checks that it
		// is cleared again.
		assertEquals("1101", OrderState.getInstance().getStoreInfo().getStoreNumber());

		Intent warning = fire(OrderTimeoutWarningReceiver.class);
		// The default passed here is true, so a missing GO_HOME extra would fail this check just
		// as a true one would.
		assertFalse(warning.getBooleanExtra("GO_HOME", true));
		AlertDialog warningAlert = openAlert(warning);
		String title = shadowOf(warningAlert).getTitle().toString();
		// Either of two titles passes; the title is printed if the check fails.
		assertTrue(title, title.equals("Time is running out") || title.equals("Menu ending soon"));
		warningAlert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Clicking the warning's positive button must not start a new screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		Intent timeout = fire(OrderTimeoutReciever.class);
		// The store is already cleared once the timeout broadcast has been handled, before its
		// alert is opened.
		assertNull(OrderState.getInstance().getStoreInfo());
		AlertDialog timeoutAlert = openAlert(timeout);
		assertEquals("Time is running out", shadowOf(timeoutAlert).getTitle().toString());
		assertEquals("Your order session has expired. Please start a new order.",
				shadowOf(timeoutAlert).getMessage().toString());
		timeoutAlert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent restart = RunningApp.nextStarted();
		assertEquals(StartupActivity.class.getName(), restart.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP is tested with a bit mask, because other flags may be set on the
		// intent as well.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
