package sg.com.brabera.mcdonalds.customer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.address.ApaBridge;
import sg.com.brabera.mcdonalds.drawer.DrawerItem;

/** The ways the customer's screens are reached from the app's start; the ordering tests sign in here too. */
public final class Screens {

	/**
	 * Not meant to be created; every helper here is static.
	 */
	private Screens() {
	}

	/** The home screen, after the launcher. */
	static Activity home() {
		// The launcher's Intent is opened, and the screen it brings up is taken as the home
		// screen.
		return RunningApp.open(RunningApp.start());
	}

	/** The More tab of the bottom bar. */
	public static Activity more(Activity screen) {
		screen.findViewById(ViewIds.tabMore).performClick();
		// The tab starts a new screen, so the next started Intent is the More screen.
		return RunningApp.open(RunningApp.nextStarted());
	}

	/** Clicks the More menu's entry with the action id; returns the Intent it starts. */
	public static Intent choose(Activity more, int action) {
		ListView list = more.findViewById(android.R.id.list);
		// Rows of any other type are passed over, and only the first entry with the action id is
		// clicked.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof DrawerItem && ((DrawerItem) item).getActionId() == action) {
				shadowOf(list).performItemClick(i);
				return RunningApp.nextStarted();
			}
		}
		// An entry that is not there fails the test here instead of handing the caller a null
		// Intent.
		throw new AssertionError("no More menu entry " + action);
	}

	/** Signs in on the screen More - Log in opens; returns that screen (finished when the sign-in went through). */
	static Activity signIn(Activity home, String user, String password) {
		Activity login = RunningApp.open(choose(more(home), ViewIds.action_login));
		type(login, ViewIds.username, user);
		type(login, ViewIds.password, password);
		// The outcome is not awaited here. Callers wait for the screen to finish on success, or
		// for a toast when the sign-in is refused.
		login.findViewById(ViewIds.loginButton).performClick();
		return login;
	}

	/** The home screen with the seed customer signed in. */
	public static Activity signedIn() {
		Activity home = home();
		Activity login = signIn(home, RunningApp.USER, RunningApp.PASSWORD);
		// The login screen finishing is the sign-in's success signal. Home is returned because the
		// login screen is gone.
		RunningApp.waitUntil(login::isFinishing);
		return home;
	}

	/** The texts of each row of a list, lines joined by '|'. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (String row : RunningApp.rows(list)) {
			// Joining the lines makes a multi-line row comparable as one string, e.g. "Fries\n$2"
			// becomes "Fries|$2".
			rows.add(row.replace('\n', '|'));
		}
		return rows;
	}

	/** The APA page's bridge on an address screen. */
	static ApaBridge bridge(Activity edit) {
		// Looked up by the name "ApaBridge" under which the WebView's JavaScript interface was
		// added. The cast fails if an object of another type is registered under that name.
		return (ApaBridge) shadowOf((WebView) edit.findViewById(ViewIds.webview)).getJavascriptInterface("ApaBridge");
	}

	/** The APA page of an address screen loaded, save tapped, then the page answers with the message. */
	public static void saveAddress(Activity edit, String message) throws Exception {
		// Order of the page's exchange: the init request, the save tap, then the answer. The
		// assertion checks that the tap asked the page for the address before the message arrives.
		bridge(edit).getInitApaFrameJsonMessage();
		click(edit, StringResourceIds.button_save);
		assertTrue(bridge(edit).shouldSaveAddress());
		bridge(edit).pushApaJsonMessage(message);
	}

	/**
	 * The street goes into the element with type code 15 and the postal code into 23. stores is
	 * spliced in as the raw items of a JSON array.
	 */
	public static String apaAddress(String street, String postalCode, String stores) {
		String body = "{\"AddressElements\":["
				+ "{\"AddressElementTypeCode\":15,\"Value\":[{\"AliasTypeCode\":1,\"Alias\":\"" + street + "\"}]},"
				+ "{\"AddressElementTypeCode\":23,\"Value\":[{\"AliasTypeCode\":1,\"Alias\":\"" + postalCode + "\"}]}],"
				+ "\"Stores\":[" + stores + "]}";
		// Body is itself a JSON string, so its quotes are escaped once, e.g. {"a":1} becomes
		// {\"a\":1}. street and postalCode are inserted as they are, so they must not hold quotes
		// or backslashes.
		return "{\"ResultCode\":1,\"Body\":\"" + body.replace("\"", "\\\"") + "\"}";
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Null when the field shows no error.
	 */
	static CharSequence error(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getError();
	}

	/** Clicks the visible view showing the text (a button without an id). */
	static void click(Activity screen, int textId) {
		// Index 0 takes the first view showing the text.
		View view = RunningApp.withText(screen.getWindow().getDecorView(), screen.getString(textId), 0);
		assertTrue("no view shows " + screen.getString(textId), view != null);
		view.performClick();
	}
}
