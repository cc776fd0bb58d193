/*
 * Exercises RestClient through the app's own service calls (ContentService, CustomerFacade and
 * StoreApi) against BackendStub. The tests cover a response body read into objects, a non-success
 * return code turned into an ApiException, and the REST cache served until a call is forced or the
 * cache is cleared. They also cover an auth token rejected once the backend forgets it, and the
 * delivery store being asked for by GET or POST depending on a setting. Each test starts from a
 * reset app and an emptied REST cache, so no answer cached by an earlier test is served.
 */
package sg.com.brabera.mcdonalds.api;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.app.BaseApplication;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.OfferList;
import sg.com.brabera.wos.rests.v2.data.Setting;

/** RestClient against the backend stand-in, through the app's own service calls, and the rules the calls rest on. */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

	@Before
	public void setUp() {
		RunningApp.reset();
		BaseApplication.clearRestCache();
	}

	/**
	 * Linear search that returns the value of the first Setting with the key, or null when none
	 * matches.
	 */
	private static String setting(List<Setting> settings, String key) {
		for (Setting setting : settings) {
			if (setting.getKey().equals(key)) {
				return setting.getValue();
			}
		}
		return null;
	}

	/** The code of the ApiException a call fails with. */
	private static int errorCode(Call call) {
		try {
			call.run();
		} catch (ApiException e) {
			return e.getCode();
		}
		throw new AssertionError("the call did not fail");
	}

	/**
	 * Its own interface so that lambdas may throw the checked ApiException, which Runnable does
	 * not allow.
	 */
	private interface Call {
		void run() throws ApiException;
	}

	@Test
	public void answerIsReadIntoTheResponse() throws Exception {
		List<String> names = new ArrayList<>();
		for (OfferList offer : ContentService.getOffers()) {
			names.add(offer.getName());
		}
		// Lists compare element by element, so the offers must arrive in exactly this order.
		assertEquals(Arrays.asList("Breakfast Deal", "Free Delivery Weekend"), names);
	}

	@Test
	public void returnCodeOtherThanSuccessBecomesApiException() {
		assertEquals(MarketUtils.ResultCode.CUSTOMER_CANNOT_BE_IDENTIFIED.getCode(),
				errorCode(() -> CustomerFacade.getInstance().resetPassword("nobody@example.com")));
	}

	@Test
	public void cachedAnswerIsServedUntilForcedOrCleared() throws Exception {
		// Trace: the first call fetches and caches HH:mm; after the backend changes, the unforced
		// call still returns HH:mm; the forced call fetches and re-caches hh:mm a; a further
		// unforced call keeps hh:mm a despite H.mm; only after clearRestCache does H.mm arrive.
		assertEquals("HH:mm", setting(ContentService.getSettings(false), "time_format"));
		BackendStub.setting("time_format", "hh:mm a");
		assertEquals("HH:mm", setting(ContentService.getSettings(false), "time_format"));
		assertEquals("hh:mm a", setting(ContentService.getSettings(true), "time_format"));
		BackendStub.setting("time_format", "H.mm");
		assertEquals("hh:mm a", setting(ContentService.getSettings(false), "time_format"));
		BaseApplication.clearRestCache();
		assertEquals("H.mm", setting(ContentService.getSettings(false), "time_format"));
	}

	@Test
	public void authTokenIsSentAndAnUnknownOneFails() throws Exception {
		RunningApp.start(RunningApp.USER, RunningApp.PASSWORD);
		assertEquals("Alex", CustomerFacade.getInstance().fetchCustomerInfo().getFirstName());
		// the server forgets the tokens it issued: the app's token has expired
		BackendStub.reset();
		assertEquals(MarketUtils.ResultCode.ERROR_USER_AUTH_FAILED.getCode(),
				errorCode(() -> CustomerFacade.getInstance().fetchCustomerInfo()));
	}

	@Test
	public void deliveryStoreIsAskedByGetOrByPostAsTheSettingSays() throws Exception {
		RunningApp.start(RunningApp.USER, RunningApp.PASSWORD);
		// The first lookup is made before the setting is turned on, and the second after
		// AppConfig.refreshSettings has read it again.
		StoreApi.getDeliveryStore(CustomerSession.getInstance().getAddresses().get(0), new Date(), 0);
		BackendStub.setting("m4d_store_delivery_get_to_post", "true");
		AppConfig.refreshSettings();
		assertEquals("1101", StoreApi.getDeliveryStore(CustomerSession.getInstance().getAddresses().get(0),
				new Date(), 0).getStoreInfo().getStoreNumber());
		// retainAll drops every other call the session made, so only the two delivery store
		// requests are compared, in their order.
		List<String> calls = BackendStub.calls();
		calls.retainAll(Arrays.asList("GET /store/delivery", "POST /store/delivery"));
		assertEquals(Arrays.asList("GET /store/delivery", "POST /store/delivery"), calls);
	}
}
