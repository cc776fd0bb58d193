package sg.com.brabera.mcdonalds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.activity.home.StartupActivity;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BaseApplication;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.FavouriteOrderCache;
import sg.com.brabera.mcdonalds.cache.NutritionCache;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.cache.StoreLocationHolder;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.util.PrefsHelper;

/** Hosts the app under Robolectric from its launcher, against the backend stand-in (stubs/backend). */
public final class RunningApp {

	/** The seed's customer (stubs/backend/seed.json). */
	public static final String USER = "alex.tan@example.com";
	public static final String PASSWORD = "Password1";

	private RunningApp() {
	}

	/** The stand-in back at its seed, and the app's static state as a fresh process has it. */
	public static void reset() {
		finishLeftoverWork();
		BackendStub.start();
		BackendStub.reset();
		BaseApplication.setStartupDone(false);
		AppConfig.resetInstance();
		DataRegistry.reset();
		FavouriteOrderCache.resetInstance();
		NutritionCache.resetInstance();
		StoreLocationHolder.reset();
		CustomerSession.reset();
		OrderState.resetInstance();
		OrderMenuController.setBrowseMenuMode(true);
	}

	/** The market's breakfast and regular menus start at these hours (equal: the regular menu all day). */
	public static void menuHours(int breakfast, int regular) {
		for (String suffix : new String[] {"", "_weekend"}) {
			BackendStub.setting("store_breakfast_startHour" + suffix, String.valueOf(breakfast));
			BackendStub.setting("store_regular_startHour" + suffix, String.valueOf(regular));
		}
	}

	/**
	 * Cancels the background tasks left from a previous run, which must not fill the fresh caches, and lets the others
	 * finish, their results handed to the screens of that run before this one starts.
	 */
	static void finishLeftoverWork() {
		for (AsyncTask<?, ?, ?> task : AsyncTaskExecutor.runningTasks.values()) {
			task.cancel(true);
		}
		AsyncTaskExecutor.runningTasks.clear();
		try {
			settle();
		} catch (RuntimeException leftOver) {
			// a screen of the previous run failing on its late result is not this run's concern
		}
	}

	/**
	 * Lets the background tasks finish (10 s at most) and hands their results to the screens, until no result starts
	 * another task.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 10000;
		do {
			while (System.currentTimeMillis() < end && busy()) {
				sleep();
			}
			idle();
		} while (System.currentTimeMillis() < end && busy());
	}

	private static boolean busy() {
		return busy(AsyncTaskExecutor.primaryExecutor) || busy(AsyncTaskExecutor.secondaryExecutor)
				|| busy(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static boolean busy(Executor executor) {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
		return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
	}

	/** Launches the launcher Activity and returns the Intent of the screen it goes on to. */
	public static Intent start() {
		Robolectric.buildActivity(StartupActivity.class).setup();
		return nextStarted();
	}

	/** Launches the launcher for a customer who signed in before: the app keeps the credentials and signs in again at the start. */
	public static Intent start(String user, String password) {
		PrefsHelper.putSecureString(PrefsHelper.SettingKey.username, user);
		PrefsHelper.putSecureString(PrefsHelper.SettingKey.password, password);
		return start();
	}

	/** Creates, starts and resumes the screen an Intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next Intent the app started an Activity with, waiting for background tasks to hand it on. */
	public static Intent nextStarted() {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the main looper until the condition holds; background tasks post their results there. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle();
			sleep();
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Every text the view tree shows, one per line, in tree order. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				out.append(((TextView) view).getText()).append('\n');
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					out.append(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return out.toString();
	}

	/** The shown view showing the text (a button, a label), after the given index of such views; null when none. */
	public static View withText(View root, String text, int index) {
		return find(root, text, index, new int[] {0});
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

	/** The texts of each row of a list or grid (see texts), as its adapter makes the row's view. */
	public static List<String> rows(AdapterView<?> list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** The view of the pager's page on show (FragmentPagerAdapter tags its pages by position). */
	public static View shownPage(FragmentActivity screen, ViewPager pager) {
		return screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()).getView();
	}

	/** The page a WebView was last told to load: fetched from its address (under Robolectric nothing loads it). */
	public static String page(WebView view) {
		String url = shadowOf(view).getLastLoadedUrl();
		if (url == null) {
			throw new AssertionError("the web view loaded nothing");
		}
		if (url.startsWith("data:")) {
			return Uri.decode(url.substring(url.indexOf(',') + 1));
		}
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError("cannot load " + url, e);
		}
	}
}
