package sg.com.brabera.mcdonalds.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.FullSystemMaintenanceActivity;
import sg.com.brabera.mcdonalds.FullSystemMaintenanceCompleteActivity;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.util.MarketUtils;

/** The start: the launcher runs the startup against the server and routes its outcome. */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	/** The launcher, left running, with the dialog the startup ended on. */
	private static AlertDialog startToDialog() {
		Robolectric.buildActivity(StartupActivity.class).setup();
		RunningApp.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String dialogMessage(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void startOpensHomeWithItsBottomBar() {
		Intent next = RunningApp.start();
		assertEquals(HomePagerHalfScreenActivity.class.getName(), next.getComponent().getClassName());
		Activity home = RunningApp.open(next);
		String texts = RunningApp.texts(home.getWindow().getDecorView());
		assertTrue(texts, texts.contains("Home") && texts.contains("Menu") && texts.contains("More"));
	}

	@Test
	public void startSetsAnAlarmForTheEndOfEachDayPart() {
		TimeZone device = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
		try {
			RunningApp.start();
			AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
			List<String> messages = new ArrayList<>();
			for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
				messages.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("dayPartMessage"));
			}
			assertTrue(messages.toString(), messages.containsAll(List.of(
					"The Breakfast menu has ended. Your cart has been cleared.",
					"The Regular Menu menu has ended. Your cart has been cleared.")));
			// the times the app shows stay in the device's own time zone
			assertEquals("Asia/Singapore", TimeZone.getDefault().getID());
		} finally {
			TimeZone.setDefault(device);
		}
	}

	@Test
	public void fullMaintenanceShowsMaintenanceUntilRetryFindsItOver() {
		BackendStub.maintenance(MarketUtils.VerificationType.FULL_SYSTEM.getCode());
		Intent next = RunningApp.start();
		assertEquals(FullSystemMaintenanceActivity.class.getName(), next.getComponent().getClassName());
		Activity maintenance = RunningApp.open(next);
		View retry = maintenance.findViewById(ViewIds.btnRetry);
		assertEquals(View.INVISIBLE, retry.getVisibility());
		// the retry is offered once the count-down has run out
		RunningApp.waitUntil(() -> retry.getVisibility() == View.VISIBLE);

		BackendStub.maintenance();
		retry.performClick();
		Intent restart = RunningApp.nextStarted();
		assertEquals(StartupActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(maintenance.isFinishing());
		assertEquals(HomePagerHalfScreenActivity.class.getName(), RunningApp.start().getComponent().getClassName());
	}

	@Test
	public void completedMaintenanceShowsItsScreen() {
		BackendStub.maintenance(MarketUtils.VerificationType.FULL_SYSTEM_COMPLETE.getCode());
		Intent next = RunningApp.start();
		assertEquals(FullSystemMaintenanceCompleteActivity.class.getName(), next.getComponent().getClassName());
		String texts = RunningApp.texts(RunningApp.open(next).getWindow().getDecorView());
		assertTrue(texts, texts.contains("Maintenance is complete"));
	}

	@Test
	public void outdatedAppCanOnlyGoToTheStore() {
		BackendStub.setting("mobile_android_minimum_version", "2");
		AlertDialog prompt = startToDialog();
		assertEquals("Update required", shadowOf(prompt).getTitle().toString());
		assertTrue(dialogMessage(prompt).contains("no longer supported"));
		assertTrue(!shadowOf(prompt).isCancelable());

		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent store = RunningApp.nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=sg.com.brabera.mcdonalds", store.getDataString());
	}

	@Test
	public void serverDownShowsTheErrorWhoseRetryStartsAgain() {
		BackendStub.stop();
		AlertDialog error = startToDialog();
		assertEquals("Retry", error.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		BackendStub.start();
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(HomePagerHalfScreenActivity.class.getName(), RunningApp.nextStarted().getComponent().getClassName());
	}

	@Test
	public void screenOpenedBeforeTheStartupRestartsIt() {
		Activity home = Robolectric.buildActivity(HomePagerHalfScreenActivity.class).setup().get();
		Intent restart = RunningApp.nextStarted();
		assertEquals(StartupActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(home.isFinishing());
	}
}
