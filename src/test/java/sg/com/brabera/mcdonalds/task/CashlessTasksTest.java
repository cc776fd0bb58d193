package sg.com.brabera.mcdonalds.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.api.CustomerService;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.wos.rests.v2.data.response.order.TemporaryOrderStatusResponse;
import sg.com.brabera.wos.rests.v2.data.response.order.UpdateCashlessResolutionResponse;

/**
 * The jobs of an order paid by card whose payment has not gone through (the stand-in gateway takes no payment):
 * its temporary status and the cashless resolutions.
 */
@RunWith(RobolectricTestRunner.class)
public class CashlessTasksTest {

	private String orderNumber;

	@Before
	public void setUp() {
		RunningApp.reset();
		RunningApp.start(RunningApp.USER, RunningApp.PASSWORD);
		PrefsHelper.saveStringPref(PrefsHelper.SettingKey.payType, "SOP");
		orderNumber = TaskRun.checkout(6).getOrderNumber();
	}

	private TemporaryOrderStatusResponse temporaryStatus() {
		TaskRun<TemporaryOrderStatusResponse> run = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new FetchTemporaryOrderStatusTask(run), orderNumber);
		return run.value();
	}

	private UpdateCashlessResolutionResponse resolve(boolean full) {
		TaskRun<UpdateCashlessResolutionResponse> run = new TaskRun<>();
		CashlessResolutionTask task = new CashlessResolutionTask(run);
		task.setFull(full);
		AsyncTaskExecutor.executeByNetworkPool(task, orderNumber);
		return run.value();
	}

	@Test
	public void temporaryStatusOfAnUnpaidOrderIsPaymentPending() {
		TemporaryOrderStatusResponse status = temporaryStatus();
		assertEquals(orderNumber, status.getOrderNumber());
		assertEquals("150", status.getOrderStatus());
		assertEquals("CYBERSOURCE", status.getAcquirer());
	}

	@Test
	public void cashlessResolutionReportsTheUnpaidOrder() {
		UpdateCashlessResolutionResponse resolution = resolve(false);
		assertEquals(orderNumber, resolution.getOrderNumber());
		assertEquals("SOP", resolution.getOrderPaymentType());
		assertNull(resolution.getConfirmedDeliveryTime());
	}

	@Test
	public void fullCashlessResolutionTurnsTheOrderToCash() {
		UpdateCashlessResolutionResponse resolution = resolve(true);
		assertEquals(orderNumber, resolution.getOrderNumber());
		assertEquals("CASH", resolution.getOrderPaymentType());
		assertEquals("100", temporaryStatus().getOrderStatus());
	}

	@Test
	public void cashlessResolutionWithASavedCard() throws Exception {
		TaskRun<UpdateCashlessResolutionResponse> run = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new UpdateCashlessResolutionTask(run),
				new UpdateCashlessResolutionTask.CustomerTokenRequest(CustomerService.getCustomerTokens("SOP").get(0)));
		assertEquals(orderNumber, run.value().getOrderNumber());
	}
}
