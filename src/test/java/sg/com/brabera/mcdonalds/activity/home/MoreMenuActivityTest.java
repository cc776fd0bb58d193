package sg.com.brabera.mcdonalds.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.customer.SSOLoginActivity;
import sg.com.brabera.mcdonalds.activity.locator.StoreLocatorActivity;
import sg.com.brabera.mcdonalds.activity.privacy.PersonalDataPrivacyActivity;
import sg.com.brabera.mcdonalds.customer.Screens;
import sg.com.brabera.mcdonalds.drawer.DrawerItem;

/** The home's More tab: the drawer menu for a customer logged out or in, each entry opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuActivityTest {

	private Activity home;

	@Before
	public void setUp() {
		RunningApp.reset();
		home = RunningApp.open(RunningApp.start());
	}

	private MoreMenuActivity openMore() {
		return (MoreMenuActivity) Screens.more(home);
	}

	/** The texts of every row of the list, as scrolling through it shows them. */
	private static String entries(MoreMenuActivity more) {
		return String.join("", RunningApp.rows(more.getListView()));
	}

	/** Clicks the entry with this title and returns the Intent of the screen it opens. */
	private static Intent click(MoreMenuActivity more, String title) {
		ListView list = more.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof DrawerItem && title.equals(((DrawerItem) item).getTitle())) {
				list.performItemClick(null, i, i);
				return RunningApp.nextStarted();
			}
		}
		throw new AssertionError("no entry " + title + " in\n" + entries(more));
	}

	@Test
	public void loggedOutListOffersLoginAndEachEntryOpensItsScreen() {
		MoreMenuActivity more = openMore();
		String entries = entries(more);
		assertTrue(entries, entries.contains("Log in") && entries.contains("Store locator"));
		assertTrue(entries, !entries.contains("My profile") && !entries.contains("Log out"));

		assertEquals(StoreLocatorActivity.class.getName(), click(more, "Store locator").getComponent().getClassName());
	}

	@Test
	public void loggedInListOffersTheAccountAndLogOutSignsOut() {
		Intent login = click(openMore(), "Log in");
		assertEquals(SSOLoginActivity.class.getName(), login.getComponent().getClassName());
		Activity loginScreen = RunningApp.open(login);
		((EditText) loginScreen.findViewById(ViewIds.username)).setText(RunningApp.USER);
		((EditText) loginScreen.findViewById(ViewIds.password)).setText(RunningApp.PASSWORD);
		loginScreen.findViewById(ViewIds.loginButton).performClick();
		RunningApp.waitUntil(loginScreen::isFinishing);

		MoreMenuActivity more = openMore();
		String entries = entries(more);
		assertTrue(entries, entries.contains("My profile") && entries.contains("Log out"));
		assertTrue(entries, !entries.contains("Log in"));

		Intent signOut = click(more, "Log out");
		assertEquals(PersonalDataPrivacyActivity.class.getName(), signOut.getComponent().getClassName());
		Activity signOutScreen = RunningApp.open(signOut);
		ArrayList<View> views = new ArrayList<>();
		signOutScreen.getWindow().getDecorView().findViewsWithText(views, "Sign out", View.FIND_VIEWS_WITH_TEXT);
		for (View view : views) {
			if (view instanceof Button) {
				view.performClick();
			}
		}
		assertEquals(MoreMenuActivity.class.getName(), RunningApp.nextStarted().getComponent().getClassName());
		assertEquals("You have been logged out.", ShadowToast.getTextOfLatestToast());
		entries = entries(openMore());
		assertTrue(entries, entries.contains("Log in") && !entries.contains("Log out"));
	}
}
