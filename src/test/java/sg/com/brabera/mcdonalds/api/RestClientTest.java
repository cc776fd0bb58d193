package sg.com.brabera.mcdonalds.api;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.app.BaseApplication;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.wos.rests.v2.data.Setting;

/** The rules the server calls rest on: RestClient's cache of answers, StoreApi's GET or POST of the delivery store. */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

	@Before
	public void setUp() {
		RunningApp.reset();
		BaseApplication.clearRestCache();
	}

	private static String setting(List<Setting> settings, String key) {
		for (Setting setting : settings) {
			if (setting.getKey().equals(key)) {
				return setting.getValue();
			}
		}
		return null;
	}

	@Test
	public void cachedAnswerIsServedUntilForcedOrCleared() throws Exception {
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
	public void deliveryStoreIsAskedByGetOrByPostAsTheSettingSays() throws Exception {
		RunningApp.start(RunningApp.USER, RunningApp.PASSWORD);
		StoreApi.getDeliveryStore(CustomerSession.getInstance().getAddresses().get(0), new Date(), 0);
		BackendStub.setting("m4d_store_delivery_get_to_post", "true");
		AppConfig.refreshSettings();
		assertEquals("1101", StoreApi.getDeliveryStore(CustomerSession.getInstance().getAddresses().get(0),
				new Date(), 0).getStoreInfo().getStoreNumber());
		List<String> calls = BackendStub.calls();
		calls.retainAll(Arrays.asList("GET /store/delivery", "POST /store/delivery"));
		assertEquals(Arrays.asList("GET /store/delivery", "POST /store/delivery"), calls);
	}
}
