/*
 * Each test signs in and opens the profile from the More menu, then waits until the e-mail field
 * is filled, because the profile loads asynchronously. The tests check the fields and consent
 * boxes against the backend's customer. They check that a session the backend no longer knows
 * leads back to the More menu, whose login entry opens SSOLoginActivity. They also check the edit
 * link's ProfileEditSSOActivity page, the privacy policy page, and, with pdpa_enabled, the consent
 * fragment and its page. Backend settings are changed before signing in.
 */
package sg.com.brabera.mcdonalds.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.customer.SSOLoginActivity;
import sg.com.brabera.mcdonalds.activity.home.MoreMenuActivity;
import sg.com.brabera.mcdonalds.activity.preferences.ProfileEditSSOActivity;
import sg.com.brabera.mcdonalds.activity.privacy.ViewStaticPdpaPageActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;

/** The profile with its consent boxes, its edit page and the legal pages it links to. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Set in each test rather than in setUp, so a test can change backend settings before signing
	 * in.
	 */
	private Activity home;

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	private Activity openProfile() {
		Activity profile = RunningApp.open(Screens.choose(Screens.more(home), ViewIds.action_profile));
		// The field stays empty until the profile's data arrives; waiting here keeps later reads
		// from seeing blank fields.
		RunningApp.waitUntil(() -> text(profile, ViewIds.my_profile_edit_email_editField).length() > 0);
		return profile;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static boolean checked(Activity screen, int id) {
		return ((CheckBox) screen.findViewById(id)).isChecked();
	}

	@Test
	public void theProfileShowsWhatTheServerHolds() {
		home = Screens.signedIn();
		Activity profile = openProfile();

		assertEquals("Alex", text(profile, ViewIds.my_profile_edit_firstName_editField));
		assertEquals("Tan", text(profile, ViewIds.my_profile_edit_LastName_editField));
		assertEquals("91234567", text(profile, ViewIds.my_profile_edit_contactNumber_editField));
		assertEquals(RunningApp.USER, text(profile, ViewIds.my_profile_edit_email_editField));
		// the consent the server holds: e-mail yes, SMS no
		RunningApp.waitUntil(() -> checked(profile, ViewIds.receivePromotions_email_checkbox));
		assertFalse(checked(profile, ViewIds.receivePromotions_sms_checkbox));
	}

	@Test
	public void anExpiredSessionGoesBackToTheMoreMenu() {
		home = Screens.signedIn();
		BackendStub.reset(); // the server forgets the tokens it issued

		Activity profile = RunningApp.open(Screens.choose(Screens.more(home), ViewIds.action_profile));
		// Instead of showing data, the profile starts the More menu and finishes.
		Activity more = RunningApp.open(RunningApp.nextStarted());
		assertEquals(MoreMenuActivity.class, more.getClass());
		assertTrue(profile.isFinishing());
		// The More menu's login action leads to SSOLoginActivity.
		assertEquals(SSOLoginActivity.class.getName(), Screens.choose(more, ViewIds.action_login).getComponent().getClassName());
	}

	@Test
	public void theProfileIsEditedOnTheSingleSignOnPage() {
		home = Screens.signedIn();
		openProfile().findViewById(ViewIds.update_profile_link_text).performClick();

		Activity edit = RunningApp.open(RunningApp.nextStarted());
		assertEquals(ProfileEditSSOActivity.class, edit.getClass());
		assertTrue(RunningApp.page((WebView) edit.findViewById(ViewIds.profile_edit_webView)).contains("<h2>My profile</h2>"));
	}

	@Test
	public void thePrivacyPolicyOpensFromTheProfile() {
		home = Screens.signedIn();
		// Waits until AppConfig holds its static pages before the privacy link is used.
		RunningApp.waitUntil(() -> !AppConfig.getInstance().getStaticPages().isEmpty());
		openProfile().findViewById(ViewIds.my_profile_disclaimer_message).performClick();

		Activity page = RunningApp.open(RunningApp.nextStarted());
		assertEquals(ViewStaticPdpaPageActivity.class, page.getClass());
		assertEquals("PRIVACY POLICY", page.getActionBar().getTitle().toString());
		assertTrue(RunningApp.page((WebView) page.findViewById(ViewIds.webview)).contains("Your personal data is used to process your orders."));
	}

	@Test
	public void withPdpaTheConsentFragmentTakesThePhoneNumberAndItsLinkOpensTheConsentPage() {
		BackendStub.setting("pdpa_enabled", "true");
		home = Screens.signedIn();
		Activity profile = openProfile();

		// bound, and kept hidden as the profile says
		assertEquals(View.GONE, profile.findViewById(ViewIds.my_profile_pdpa).getVisibility());
		// startsWith is used because more text follows the phone number in that view.
		assertTrue(text(profile, ViewIds.reusable_pdpa_textview_part_b_phone).startsWith("91234567"));
		// The link can be clicked although its container is GONE, since performClick does not
		// check visibility.
		profile.findViewById(ViewIds.reusable_pdpa_link).performClick();
		Activity page = RunningApp.open(RunningApp.nextStarted());
		assertTrue(RunningApp.page((WebView) page.findViewById(ViewIds.webview)).contains("<h1>Marketing Material</h1>"));
	}
}
