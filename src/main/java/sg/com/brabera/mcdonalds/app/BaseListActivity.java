/*
 * Base for list screens. On creation it applies the preferred locale, a secure window flag, the
 * manifest label as title and the default font. onCreate, onNewIntent and onResume each check
 * BaseApplication.isStartupDone(): if startup is done they call the subclass hooks, otherwise they
 * call restartToStartup.
 */
package sg.com.brabera.mcdonalds.app;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.mcdonalds.util.LocaleUtils;

public abstract class BaseListActivity extends ListActivity {

	public void hideKeyboard() {
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			inputMgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	public void dismissKeyboard(View v) {
		hideKeyboard();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LocaleUtils.applyPreferredLocale(this);
		// FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		PackageManager pm = getPackageManager();
		try {
			// The title comes from this activity's manifest label. If the lookup throws
			// NameNotFoundException, the exception is swallowed and the default title stays.
			setTitle(StringUtils.sanitizeTitle(getString(pm.getActivityInfo(getComponentName(), 0).labelRes)));
		} catch (PackageManager.NameNotFoundException e) {
		}
		BaseApplication.getInstance().setDefaultFont();
		super.onCreate(savedInstanceState);
		// When startup is not done, initContent is never called, so subclass fields set there stay
		// unset.
		if (BaseApplication.isStartupDone()) {
			initContent(savedInstanceState);
			invalidateOptionsMenu();
		} else {
			BaseApplication.restartToStartup(this);
		}
	}

	protected abstract void initContent(Bundle savedInstanceState);

	@Override
	protected final void onNewIntent(Intent newIntent) {
		LocaleUtils.applyPreferredLocale(this);
		if (BaseApplication.isStartupDone()) {
			invalidateOptionsMenu();
			handleNewIntent(newIntent);
		} else {
			BaseApplication.restartToStartup(this);
		}
		// super.onNewIntent runs after handling, on both branches.
		super.onNewIntent(newIntent);
	}

	protected void handleNewIntent(Intent newIntent) {
	}

	@Override
	protected final void onResume() {
		LocaleUtils.applyPreferredLocale(this);
		super.onResume();
		if (BaseApplication.isStartupDone()) {
			refreshOnResume();
			invalidateOptionsMenu();
		} else {
			BaseApplication.restartToStartup(this);
		}
	}

	protected abstract void refreshOnResume();
}
