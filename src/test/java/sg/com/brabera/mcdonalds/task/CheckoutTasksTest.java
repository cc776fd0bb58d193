package sg.com.brabera.mcdonalds.task;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.wos.rests.v2.data.business.CheckoutOrder;
import sg.com.brabera.wos.rests.v2.data.response.order.AuthenticationDetailResponse;
import sg.com.brabera.wos.rests.v2.data.response.order.TrackLastOrderNumberResponse;

/** The checkout helpers that no screen of the first commit starts, for the signed-in seed customer. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTasksTest {

	@Before
	public void setUp() {
		RunningApp.reset();
		RunningApp.start(RunningApp.USER, RunningApp.PASSWORD);
	}

	@Test
	public void authenticationDetailsOfThePlacedOrder() {
		CheckoutOrder order = TaskRun.checkout(6);
		OrderState.getInstance().setOrderNumber(Integer.valueOf(order.getOrderNumber()));
		TaskRun<AuthenticationDetailResponse> run = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new FetchAuthenticationTask(run));
		AuthenticationDetailResponse details = run.value();
		assertEquals(order.getOrderNumber(), details.getMoId());
		assertEquals(new BigDecimal("20.10"), details.getAmt());
		assertEquals("sgmcd1101", details.getMerchantID());
		assertEquals("Alex Tan", details.getBuyerName());
	}

	@Test
	public void trackLastOrderFindsTheCustomersOrder() {
		TaskRun<TrackLastOrderNumberResponse> run = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new TrackLastOrderTask(run));
		assertEquals(1, run.value().getReturnCode());
	}

	@Test
	public void orderOptionsAreTheStoresTimeSlotsForTheItems() {
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Singapore"));
		day.add(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		date.setTimeZone(TimeZone.getTimeZone("Asia/Singapore"));
		String before = date.format(day.getTime());
		day.add(Calendar.DAY_OF_MONTH, 1);
		TaskRun<List<String>> run = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new FetchOrderOptionsTask(run),
				new FetchOrderOptionsTask.OrderOptionsParams(Arrays.asList("2001"), day, "1101", 2));
		// the Big Breakfast is sold from 04:00 Singapore time (20:00 GMT the day before)
		assertEquals(Arrays.asList(before + "T20:00:00Z", before + "T20:15:00Z"), run.value());
	}
}
