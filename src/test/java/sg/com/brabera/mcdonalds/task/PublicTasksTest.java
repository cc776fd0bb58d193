package sg.com.brabera.mcdonalds.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.api.UtilityApi;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.business.AddressAlias;
import sg.com.brabera.wos.rests.v2.data.business.AddressField;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;
import sg.com.brabera.wos.rests.v2.data.business.StoreInfo;
import sg.com.brabera.wos.rests.v2.data.request.customer.RegisterCustomerRequest;
import sg.com.brabera.wos.rests.v2.data.request.utility.SendUserFeedbackRequest;

/** The jobs without a screen in the first commit that need no signed-in customer. */
@RunWith(RobolectricTestRunner.class)
public class PublicTasksTest {

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	/** An address given by its postal code. */
	private static AddressInfo address(String postalCode) {
		AddressAlias alias = new AddressAlias();
		alias.setAliasCode(1);
		alias.setValue(postalCode);
		AddressField field = new AddressField();
		field.setAddressFieldCode(MarketUtils.AddressField2.ZIPCODE.getCode());
		field.setAliases(Collections.singletonList(alias));
		AddressInfo address = new AddressInfo();
		address.setAddressFormat(1);
		address.setPhoneNumber("98765432");
		address.setAddressFields(Collections.singletonList(field));
		return address;
	}

	@Test
	public void storeLookupFindsTheStoreDeliveringToTheAddress() {
		TaskRun<StoreInfo> found = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new StoreLookupTask(found, address("529510")));
		assertEquals("1205", found.value().getStoreNumber());

		TaskRun<StoreInfo> outside = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new StoreLookupTask(outside, address("999999")));
		assertEquals(MarketUtils.ResultCode.ADDRESS_OUT_OF_BOUND.getCode(), outside.errorCode());
	}

	/** Registers Mei Lim (RegisterCustomerTask), then signs her in. */
	private static void registerAndLogIn(AddressInfo address) {
		CustomerInfo customer = new CustomerInfo();
		customer.setEmailAddress("mei.lim@example.com");
		customer.setFirstName("Mei");
		customer.setLastName("Lim");
		customer.setPassword("Secret123");
		RegisterCustomerRequest request = new RegisterCustomerRequest();
		request.setCustomerInfo(customer);
		request.setAddress(address);
		TaskRun<Void> run = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new RegisterCustomerTask(run), request);
		run.value();
		RunningApp.start("mei.lim@example.com", "Secret123");
		assertEquals("Mei", CustomerSession.getInstance().getCustomerInfo().getFirstName());
	}

	@Test
	public void aCustomerRegisteredWithAnAddressSignsInWithIt() {
		registerAndLogIn(address("609601"));
		assertEquals(1, CustomerSession.getInstance().getAddresses().size());
	}

	@Test
	public void aCustomerRegisteredWithoutAnAddressSignsIn() {
		registerAndLogIn(null);
		assertEquals(0, CustomerSession.getInstance().getAddresses().size());
	}

	@Test
	public void activationIsSentToAKnownCustomerOnly() {
		TaskRun<Void> known = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new SetSessionValueTask(known), RunningApp.USER);
		known.value();

		TaskRun<Void> unknown = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new SetSessionValueTask(unknown), "nobody@example.com");
		assertEquals(MarketUtils.ResultCode.CUSTOMER_CANNOT_BE_IDENTIFIED.getCode(), unknown.errorCode());
	}

	@Test
	public void feedbackIsSentWithTheCaptchaAnswer() throws Exception {
		UtilityApi.Captcha captcha = UtilityApi.getCaptcha();
		SendUserFeedbackRequest feedback = new SendUserFeedbackRequest();
		feedback.setFeedbackType("Delivery");
		feedback.setSenderName("Alex Tan");
		feedback.setSenderEmail(RunningApp.USER);
		feedback.setEmailSubject("Late order");
		feedback.setEmailMessage("My order came 20 minutes late.");
		feedback.setCaptchaHash(captcha.getDigest());
		feedback.setCaptchaCode("WRONG");
		TaskRun<Integer> refused = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new SendFeedbackTask(refused), feedback);
		assertTrue(refused.errorCode() < 0);

		captcha = UtilityApi.getCaptcha();
		feedback.setCaptchaHash(captcha.getDigest());
		feedback.setCaptchaCode(BackendStub.captchaText(captcha.getDigest()));
		TaskRun<Integer> sent = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new SendFeedbackTask(sent), feedback);
		assertEquals(Integer.valueOf(MarketUtils.ResultCode.SUCCESS.getCode()), sent.value());
	}
}
