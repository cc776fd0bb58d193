package sg.com.brabera.mcdonalds.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.activity.home.HomePagerHalfScreenActivity;

/** The language switch: the chosen language is kept and the app starts up again (settings reloaded) to home. */
@RunWith(RobolectricTestRunner.class)
public class LocaleSwitchTest {

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	@Test
	public void switchKeepsTheLanguageAndRestartsThroughTheStartup() {
		Activity home = RunningApp.open(RunningApp.start());
		assertTrue(RunningApp.texts(home.getWindow().getDecorView()).contains("Offers"));
		BackendStub.setting("offer_wallet_enabled", "false");

		LocaleUtils.setLocaleAndRestart("en", home);
		Intent restarted = RunningApp.nextStarted();
		assertEquals(HomePagerHalfScreenActivity.class.getName(), restarted.getComponent().getClassName());
		assertTrue((restarted.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(home.isFinishing());
		assertEquals("en-SG", PrefsHelper.getStringAppPref(PrefsHelper.SettingKey.preferredLocale));
		assertEquals(new Locale("en", "SG"), Locale.getDefault());

		String texts = RunningApp.texts(RunningApp.open(restarted).getWindow().getDecorView());
		assertTrue(texts, texts.contains("Track order") && !texts.contains("Offers"));
	}
}
