/*
 * Opens ChangePasswordActivity over a signed-in home screen and fills its three fields through
 * save. One test changes the password, then signs in twice from the home screen: the old password
 * is refused and the new one accepted, which shows the change reached the server. The other test
 * steps through the form's rules, with each save showing an error on one field. It ends with the
 * screen still open and no toast.
 */
package sg.com.brabera.mcdonalds.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.home.HomePagerHalfScreenActivity;
import sg.com.brabera.mcdonalds.activity.preferences.ChangePasswordActivity;

/** Change password: nothing in the app starts the screen, so it is opened by its Intent. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	private Activity screen;

	@Before
	public void setUp() {
		RunningApp.reset();
		Activity home = Screens.signedIn();
		screen = RunningApp.open(new Intent(home, ChangePasswordActivity.class));
	}

	/**
	 * Types all three fields every time, so each save sets the whole form.
	 */
	private void save(String oldPassword, String newPassword, String confirmation) {
		Screens.type(screen, ViewIds.change_password_old_password, oldPassword);
		Screens.type(screen, ViewIds.change_password_new_password, newPassword);
		Screens.type(screen, ViewIds.change_password_new_password_confirmation, confirmation);
		Screens.click(screen, StringResourceIds.button_save);
	}

	/**
	 * Null when the field shows no error, otherwise the error's text.
	 */
	private String error(int id) {
		CharSequence error = Screens.error(screen, id);
		return error == null ? null : error.toString();
	}

	@Test
	public void theNewPasswordSignsInAndTheOldOneNoLonger() {
		save(RunningApp.PASSWORD, "Password2", "Password2");
		// A successful change starts the home screen and shows the success toast.
		Intent next = RunningApp.nextStarted();
		assertEquals(HomePagerHalfScreenActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(screen.getString(StringResourceIds.text_password_update_successful), ShadowToast.getTextOfLatestToast());

		Activity home = RunningApp.open(next);
		Activity refused = Screens.signIn(home, RunningApp.USER, RunningApp.PASSWORD);
		// Sign-in is asynchronous; the test waits until the latest toast is no longer the success
		// toast, which makes it the sign-in error.
		RunningApp.waitUntil(() -> !screen.getString(StringResourceIds.text_password_update_successful)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(screen.getString(sg.com.brabera.mcdonalds.R.string.error_1000), ShadowToast.getTextOfLatestToast());
		// The refused sign-in screen stays open, while the accepted one below finishes.
		assertFalse(refused.isFinishing());

		Activity accepted = Screens.signIn(home, RunningApp.USER, "Password2");
		RunningApp.waitUntil(accepted::isFinishing);
	}

	@Test
	public void theFormRulesHoldBackAChange() {
		// With all three fields empty, each field shows its own error, and the old field reports
		// it as wrong rather than empty.
		save("", "", "");
		assertEquals(screen.getString(StringResourceIds.text_password_error_old_wrong), error(ViewIds.change_password_old_password));
		assertEquals(screen.getString(StringResourceIds.text_password_error_new_password_empty), error(ViewIds.change_password_new_password));
		assertEquals(screen.getString(StringResourceIds.text_password_error_confirm_password_empty),
				error(ViewIds.change_password_new_password_confirmation));

		// An old password that does not match shows the old-wrong error on that field.
		save("Password9", "Password2", "Password2");
		assertEquals(screen.getString(StringResourceIds.text_password_error_old_wrong), error(ViewIds.change_password_old_password));

		// A new password equal to the old one is refused on the new field.
		save(RunningApp.PASSWORD, RunningApp.PASSWORD, RunningApp.PASSWORD);
		assertEquals(screen.getString(StringResourceIds.text_password_error_old_equals_new), error(ViewIds.change_password_new_password));

		save(RunningApp.PASSWORD, "Password2", "Password3");
		assertEquals(screen.getString(StringResourceIds.text_password_error_new_not_equals_confirmation),
				error(ViewIds.change_password_new_password_confirmation));

		// the market's policy: at least one upper-case letter
		save(RunningApp.PASSWORD, "password2", "password2");
		// The policy message is a format string, filled in here with the required count, 1.
		assertEquals(String.format(screen.getString(StringResourceIds.text_password_password_policy_uppercase), 1),
				error(ViewIds.change_password_new_password));

		// Lets pending work run, then checks that none of the saves went through: the screen is
		// still open and no toast appeared.
		RunningApp.idle();
		assertFalse(screen.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
