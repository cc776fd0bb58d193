/*
 * Checks the market's other apps, listed on a screen reached from More after the app's
 * configuration has loaded its mobile-app list. Each row reads as its name, a second line and an
 * Open or Get it label, and "NEW" badge lines are stripped before the comparison. Tapping Get it
 * starts an ACTION_VIEW Intent with the store link for that app.
 */
package sg.com.brabera.mcdonalds.menu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.applications.McDonaldsAppListActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;

/** The market's other apps, from the More tab: the list the backend gives, each to open or to get. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	@Test
	public void theAppListShowsTheBackendsAppsAndGetsOneNotInstalled() {
		Activity home = RunningApp.open(RunningApp.start());
		// The app list comes from AppConfig, so More is opened only after it holds the backend's
		// apps.
		RunningApp.waitUntil(() -> !AppConfig.getInstance().getMobileApps().isEmpty());
		home.findViewById(ViewIds.tabMore).performClick();
		ListActivity more = RunningApp.open(RunningApp.nextStarted());
		Screens.tapRow(more.getListView(), "Our apps");
		McDonaldsAppListActivity apps = RunningApp.open(RunningApp.nextStarted());
		ListView list = apps.findViewById(ViewIds.listView);
		// The rows fill in after the screen opens, so the test waits until a Get it label shows.
		RunningApp.waitUntil(() -> RunningApp.texts(list).contains("Get it"));

		// The first app shows Get it and the second shows Open.
		assertEquals("MyMcD\nRewards\nGet it\nMcDelivery\nOrdering\nOpen\n", RunningApp.texts(list).replace("NEW\n", ""));

		// Index 0 picks the first view showing Get it, which belongs to the app that is not
		// installed.
		Screens.withText(list, "Get it", 0).performClick();
		Intent store = RunningApp.nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=sg.com.brabera.mymcd", store.getDataString());
	}
}
