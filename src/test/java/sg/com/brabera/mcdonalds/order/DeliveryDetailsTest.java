/*
 * Tests the delivery details screen under Robolectric with BackendStub data. The cases are:
 * ordering now for an address looks up the store that delivers there; a store keeps its own time
 * zone and summer time; closed or held stores refuse the order; a closed store offers a delivery
 * partner; missing mandatory customer details send the customer back; a landmark address needs
 * cashless payment; and advance orders take a picked time or move it past a blocked slot. The
 * default time zone is set to Singapore before each test and put back after, since the times
 * checked depend on it. pickSecondDayAt and timePicker drive the date and time pickers.
 */
package sg.com.brabera.mcdonalds.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TimePicker;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.order.OrderActivity;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.util.CalendarUtils;
import sg.com.brabera.mcdonalds.util.DateTimeUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.OrderTiming;

/** Choosing the delivery address and time: SelectDeliveryDetailsActivity and its store lookup (/store/delivery). */
@RunWith(RobolectricTestRunner.class)
public class DeliveryDetailsTest {

	/**
	 * The machine's default zone, read when the test instance is built, so tearDown can put it
	 * back.
	 */
	private final TimeZone deviceZone = TimeZone.getDefault();

	@Before
	public void setUp() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
		Ordering.reset();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(deviceZone);
	}

	@Test
	public void orderingNowLooksUpTheStoreThatDeliversToThePickedAddress() {
		Activity order = Ordering.orderNow(Ordering.TAMPINES);

		assertEquals(OrderActivity.class, order.getClass());
		String header = RunningApp.texts(order.findViewById(ViewIds.topBar));
		assertTrue(header, header.contains("201 Tampines Street 21"));
		// The header shows the picked address and the store's delivery estimate.
		assertTrue(header, header.contains("35-45 mins"));
		// Store 1205 is the one that delivers to the Tampines address.
		assertEquals("1205", OrderState.getInstance().getStoreInfo().getStoreNumber());
	}

	@Test
	public void aStoreWestOfGmtInSummerTimeTakesTheOrderOnItsOwnClock() {
		// A standard offset of GMT-05:00 plus 60 minutes of summer time, with the summer period
		// covering the test's run, puts the store's clock at GMT-04:00.
		BackendStub.put("/market/storeTimeZone", "{\"stdoffset\": \"GMT-05:00\", \"dstoffset\": \"60\", "
				+ "\"dstbegins\": \"2000-01-01T00:00:00Z\", \"dstends\": \"2100-01-01T00:00:00Z\"}");
		Activity order = Ordering.orderNow(Ordering.TAMPINES);

		assertEquals(OrderActivity.class, order.getClass());
		assertEquals("GMT-04:00", CalendarUtils.now().getTimeZone().getID());
	}

	@Test
	public void aClosedOrOnHoldStoreKeepsTheOrderOnTheDeliveryDetails() {
		// Store hours that leave the store closed at this moment, as the status error below shows.
		BackendStub.put("/stores/1/hours", "{\"*\": \"" + Ordering.window(120, 180) + "\"}");
		Activity details = Ordering.deliveryDetailsFor(Ordering.TAMPINES);
		Ordering.clearStarted();
		details.findViewById(ViewIds.btnGo).performClick();
		RunningApp.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(details.getString(StringResourceIds.order_store_error_status), ShadowToast.getTextOfLatestToast());

		// With the store open all day, only the hold below can stop the order.
		Ordering.openAllDay(Ordering.STORE_1205);
		// The window's "from-to" text is split at its dash into the hold's from and to fields,
		// giving a hold that spans the current time.
		BackendStub.put("/stores/1/holds", "[{\"from\": \"" + Ordering.window(-60, 60).replace("-", "\", \"to\": \"")
				+ "\", \"reasonId\": 7}]");
		ShadowToast.reset();
		details.findViewById(ViewIds.btnGo).performClick();
		RunningApp.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
				.startsWith("The restaurant is not accepting orders until "));
		// Neither refusal starts another screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aClosedStoreWithADeliveryPartnerOffersThePartner() {
		// With third-party delivery switched on and the store closed for reason 2, the partner
		// offer is expected instead of a refusal.
		BackendStub.setting("android_third_party_delivery_enabled", "true");
		BackendStub.put("/stores/1/hours", "{\"*\": \"" + Ordering.window(120, 180) + "\"}");
		BackendStub.put("/stores/1/thirdPartyDeliveryReasonId", "2");
		Activity details = Ordering.deliveryDetailsFor(Ordering.TAMPINES);
		details.findViewById(ViewIds.btnGo).performClick();
		RunningApp.waitUntil(() -> details.findViewById(ViewIds.jp_uberEats_layout).isShown());

		assertEquals("The restaurant is currently unable to accept orders.\n"
				+ "You can still order through our delivery partner.\nORDER WITH OUR PARTNER\n",
				RunningApp.texts(details.findViewById(ViewIds.jp_uberEats_layout)));
		// The partner offer takes the place of the normal go button.
		assertFalse(details.findViewById(ViewIds.btnGo).isShown());
		Ordering.clearStarted();
		details.findViewById(ViewIds.btnUberEats).performClick();
		Intent partner = RunningApp.nextStarted();
		assertEquals(Intent.ACTION_VIEW, partner.getAction());
		// The partner button opens the partner's page by ACTION_VIEW.
		assertEquals(BackendStub.BASE_URL + "/stub/page/11.html", partner.getDataString());
	}

	@Test
	public void aCustomerMissingMandatoryDetailsIsSentBack() {
		// With these fields mandatory, the stub customer lacks at least one of them, as the dialog
		// shows.
		BackendStub.setting("mandatory_fields", "firstName,lastName,emailAddress,defaultPhoneNumber,nickName");
		Activity details = Ordering.openDeliveryDetails();
		RunningApp.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Missing details", shadowOf(dialog).getTitle().toString());
		// Confirming the dialog closes the delivery details.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		RunningApp.idle();
		assertTrue(details.isFinishing());
	}

	@Test
	public void aLandmarkAddressNeedsAStoreTakingCashlessPayment() {
		BackendStub.setting("market_id", "886");
		// The stub gives the address this field and the store no cashless details, so the landmark
		// message refuses the order and the store is cleared.
		BackendStub.put("/customers/0/addresses/1/addressFields/5",
				"{\"addressFieldCode\": 10, \"aliases\": [{\"aliasCode\": 1, \"value\": \"Y\"}]}");
		BackendStub.put("/stores/1/cashless", "null");
		Activity details = Ordering.deliveryDetailsFor(Ordering.TAMPINES);
		Ordering.clearStarted();
		details.findViewById(ViewIds.btnGo).performClick();
		RunningApp.waitUntil(() -> ShadowToast.getLatestToast() != null);

		assertEquals(details.getString(StringResourceIds.landmark_no_cashless_message2), ShadowToast.getTextOfLatestToast());
		assertNull(OrderState.getInstance().getStoreInfo());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aTimeInABlockedSlotIsMovedPastIt() {
		// Stores 0 to 2 all hold 18:00 to 19:30, so whichever store the address gets is blocked.
		for (int store = 0; store < 3; store++) {
			BackendStub.put("/stores/" + store + "/holds", "[{\"from\": \"18:00\", \"to\": \"19:30\", \"reasonId\": 7}]");
		}
		Activity details = Ordering.deliveryDetailsFor(Ordering.TAMPINES);
		// 18:45 on the second day falls inside the hold.
		pickSecondDayAt(details, 18, 45);

		// the first time of the advance order gap (15 minutes) out of the slot, whose end counts as in it
		assertEquals("19:45", ((EditText) details.findViewById(ViewIds.edit_time)).getText().toString());
		Ordering.clearStarted();
		// The advance order button goes on with the moved time.
		details.findViewById(ViewIds.btnOrderAdv).performClick();
		assertEquals(OrderActivity.class, RunningApp.open(RunningApp.nextStarted()).getClass());
		assertEquals("19:45", DateTimeUtils.formatTime(OrderState.getInstance().getOrderTime().getTime()));
	}

	@Test
	public void anAdvanceOrderIsForThePickedDayAndTime() {
		Activity details = Ordering.deliveryDetailsFor(Ordering.TAMPINES);
		pickSecondDayAt(details, 12, 30);
		Ordering.clearStarted();
		details.findViewById(ViewIds.btnOrderAdv).performClick();
		Activity order = RunningApp.open(RunningApp.nextStarted());

		assertEquals(OrderActivity.class, order.getClass());
		// the days offered start from the earliest advance order time (advance_order_start_buffer_minute: 60)
		Calendar secondDay = Calendar.getInstance();
		secondDay.add(Calendar.MINUTE, 60);
		// At 23:30, adding the 60 minutes already lands on the next date, so the second day
		// offered is two dates on.
		secondDay.add(Calendar.DATE, 1);
		Calendar time = OrderState.getInstance().getOrderTime();
		assertEquals(OrderTiming.ADV, OrderState.getInstance().getOrderType());
		assertEquals(secondDay.get(Calendar.DATE) + " 12:30", time.get(Calendar.DATE) + " "
				+ DateTimeUtils.formatTime(time.getTime()));
		String header = RunningApp.texts(order.findViewById(ViewIds.topBar));
		assertTrue(header, header.contains(DateTimeUtils.formatDeliveryWindow(time.getTime())));
	}

	/** The Advance tab, the date picker's second day and the time picker set to a time. */
	private static void pickSecondDayAt(Activity details, int hour, int minute) {
		// Tab 1 is the Advance tab.
		details.getActionBar().getTabAt(1).select();
		RunningApp.idle();
		details.findViewById(ViewIds.edit_date).performClick();
		AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) dates.findViewById(ViewIds.numberPicker)).setValue(1);
		dates.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		RunningApp.idle();
		details.findViewById(ViewIds.edit_time).performClick();
		AlertDialog times = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker picker = timePicker(times.getWindow().getDecorView());
		picker.setMinute(minute);
		picker.setHour(hour);
		times.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the picked time reach the screen before the caller reads it.
		RunningApp.idle();
	}

	/**
	 * Depth-first search of the view tree for the first TimePicker; returns null when there is
	 * none.
	 */
	private static TimePicker timePicker(View view) {
		if (view instanceof TimePicker) {
			return (TimePicker) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TimePicker found = timePicker(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
