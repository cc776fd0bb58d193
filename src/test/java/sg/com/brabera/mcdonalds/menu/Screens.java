package sg.com.brabera.mcdonalds.menu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.shadows.ShadowActivity;

import sg.com.brabera.mcdonalds.RunningApp;

/** What a user does on the menu screens: taps what shows a text, picks a list row, goes back with a result. */
final class Screens {

	private Screens() {
	}

	/** The first shown view showing the text (a button, a label), after the given index of such views. */
	static View withText(View root, String text, int index) {
		View found = RunningApp.withText(root, text, index);
		if (found == null) {
			fail("no \"" + text + "\" shown in\n" + RunningApp.texts(root));
		}
		return found;
	}

	/** Taps the first view showing the text (the text itself, or the row around it that takes the tap). */
	static void tap(Activity screen, String text) {
		View view = withText(screen.getWindow().getDecorView(), text, 0);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		RunningApp.idle();
	}

	/** Taps the row of the list or grid whose view shows the text. */
	static void tapRow(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (RunningApp.texts(row).contains(text + "\n")) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				RunningApp.idle();
				return;
			}
		}
		fail("no row \"" + text + "\" in\n" + String.join("", RunningApp.rows(list)));
	}

	/** What the page of the pager that is showing shows. */
	static String page(FragmentActivity screen, ViewPager pager) {
		return RunningApp.texts(RunningApp.shownPage(screen, pager));
	}

	/** The screen that was started for a result finished: its result goes back to the screen that started it. */
	static void returnResult(Activity caller, Intent started, Activity finished) {
		ShadowActivity result = shadowOf(finished);
		shadowOf(caller).receiveResult(started, result.getResultCode(), result.getResultIntent());
		RunningApp.idle();
	}
}
