package sg.com.brabera.mcdonalds.menu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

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
		int[] seen = {0};
		View found = find(root, text, index, seen);
		if (found == null) {
			fail("no \"" + text + "\" shown in\n" + RunningApp.texts(root));
		}
		return found;
	}

	private static View find(View view, String text, int index, int[] seen) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && seen[0]++ == index) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text, index, seen);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.append(RunningApp.texts(list.getAdapter().getView(i, null, list)));
		}
		fail("no row \"" + text + "\" in\n" + rows);
	}

	/** What the page of the pager that is showing shows. */
	static String page(FragmentActivity screen, ViewPager pager) {
		return RunningApp.texts(screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()).getView());
	}

	/** The screen that was started for a result finished: its result goes back to the screen that started it. */
	static void returnResult(Activity caller, Intent started, Activity finished) {
		ShadowActivity result = shadowOf(finished);
		shadowOf(caller).receiveResult(started, result.getResultCode(), result.getResultIntent());
		RunningApp.idle();
	}
}
