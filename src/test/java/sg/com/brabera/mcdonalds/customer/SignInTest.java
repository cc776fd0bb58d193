/*
 * Checks a sign-in that is refused, the password reset screen and registration, with each test
 * starting from RunningApp.reset(). Sign-in and reset go through the screens that Screens reaches
 * from More. Registration calls RegisterViewModel directly and waits on its login result. The
 * newly registered account then signs in through the UI, and its profile screen is expected to
 * show the name and email.
 */
package sg.com.brabera.mcdonalds.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.async.result.Resource;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.customer.ForgetPasswordActivity;
import sg.com.brabera.mcdonalds.viewmodel.RegisterViewModel;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;
import sg.com.brabera.wos.rests.v2.data.response.customer.LoginUserResponse;

/** Sign-in refused, registration and password reset; signing in and out: MoreMenuActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	@Test
	public void aWrongPasswordIsRefused() {
		// Signs in as the seed user with a wrong password, then waits, because the refusal arrives
		// as a toast after the request.
		Activity login = Screens.signIn(Screens.home(), RunningApp.USER, "Password2");
		RunningApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals(login.getString(sg.com.brabera.mcdonalds.R.string.error_1000), ShadowToast.getTextOfLatestToast());
		// A refused sign-in leaves the login screen open; a sign-in that goes through finishes it.
		assertFalse(login.isFinishing());
	}

	@Test
	public void aPasswordResetIsAskedForTheUserNameTyped() {
		Activity login = RunningApp.open(Screens.choose(Screens.more(Screens.home()), ViewIds.action_login));
		// The user name typed on the login screen is expected to be carried over into the reset
		// screen's field.
		Screens.type(login, ViewIds.username, "nobody@example.com");
		login.findViewById(ViewIds.forgotButton).performClick();
		Activity forgot = RunningApp.open(RunningApp.nextStarted());
		assertEquals(ForgetPasswordActivity.class, forgot.getClass());
		assertEquals("nobody@example.com", ((EditText) forgot.findViewById(ViewIds.forgetPassword_username)).getText().toString());

		// an unknown user: the error is shown and the screen stays
		forgot.findViewById(ViewIds.button_submit_forget).performClick();
		RunningApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// An unknown user gets the error_1001 text as a toast.
		assertEquals(forgot.getString(sg.com.brabera.mcdonalds.R.string.error_1001), ShadowToast.getTextOfLatestToast());
		assertFalse(forgot.isFinishing());

		Screens.type(forgot, ViewIds.forgetPassword_username, RunningApp.USER);
		forgot.findViewById(ViewIds.button_submit_forget).performClick();
		// A successful reset finishes the screen, and the success message is left behind as the
		// latest toast.
		RunningApp.waitUntil(forgot::isFinishing);
		assertEquals(forgot.getString(StringResourceIds.forgot_reset_password_success_message_1), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRegisteredCustomerCanSignIn() {
		Activity home = Screens.home();
		// The password "short" is refused: the Resource carries an error and no value.
		Resource<LoginUserResponse> refused = register(customer("Sam", "sam.lee@example.com", "short"));
		assertNotNull(refused.getError());
		assertNull(refused.getValue());

		Resource<LoginUserResponse> registered = register(customer("Sam", "sam.lee@example.com", "Secret123"));
		assertNull(registered.getError());
		// The same customer with a valid password is registered and receives an access token.
		assertNotNull(registered.getValue().getAccessToken());

		Activity login = Screens.signIn(home, "sam.lee@example.com", "Secret123");
		RunningApp.waitUntil(login::isFinishing);
		Activity profile = RunningApp.open(Screens.choose(Screens.more(home), ViewIds.action_profile));
		// The profile fills in after the screen opens, so the test waits for the email before
		// checking the first name.
		RunningApp.waitUntil(() -> RunningApp.texts(profile.getWindow().getDecorView()).contains("sam.lee@example.com"));
		assertTrue(RunningApp.texts(profile.getWindow().getDecorView()).contains("Sam"));
	}

	/**
	 * Builds the customer to register, with a fixed last name and phone number; only the first
	 * name, email and password vary.
	 */
	private static CustomerInfo customer(String firstName, String email, String password) {
		CustomerInfo info = new CustomerInfo();
		info.setFirstName(firstName);
		info.setLastName("Lee");
		info.setEmailAddress(email);
		info.setPassword(password);
		info.setDefaultPhoneNumber("98765432");
		return info;
	}

	private static Resource<LoginUserResponse> register(CustomerInfo info) {
		RegisterViewModel viewModel = new RegisterViewModel();
		viewModel.registerCustomer(info, "", "");
		// The result is replaced while the request runs, so the helper waits until the value is
		// non-null and done before returning it.
		RunningApp.waitUntil(() -> viewModel.getLoginResult().getValue() != null && viewModel.getLoginResult().getValue().isDone());
		return viewModel.getLoginResult().getValue();
	}
}
