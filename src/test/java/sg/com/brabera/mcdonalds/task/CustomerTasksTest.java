package sg.com.brabera.mcdonalds.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.catalog.FavouriteOrderFacade;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.business.FavouriteOrder;

/** The signed-in customer's jobs that no screen of the first commit starts: pairing, address removal, favourites. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTasksTest {

	@Before
	public void setUp() {
		RunningApp.reset();
		RunningApp.start(RunningApp.USER, RunningApp.PASSWORD);
	}

	@Test
	public void pairingIsPersisted() {
		TaskRun<Void> run = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new PersistPairTask(run), "7f1c2a9e-device", "pair-token-1");
		run.value();
	}

	@Test
	public void deletingTheDeliveryAddressRemovesItAndDropsTheOrder() throws Exception {
		AddressInfo home = CustomerSession.getInstance().getAddresses().get(0);
		CustomerFacade.getInstance().setDeliveryAddress(home);
		TaskRun<Void> run = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new DeleteAddressTask(run), home.getAddressType());
		run.value();
		assertNull(CustomerSession.getInstance().getBillingAddress());
		List<AddressInfo> book = CustomerFacade.getInstance().getAddresses();
		assertEquals(1, book.size());
		assertEquals(Long.valueOf(2), book.get(0).getAddressType());
	}

	@Test
	public void anOrderIsAddedToTheFavourites() throws Exception {
		TaskRun<Void> run = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new ControllerCallTask(run), "100001", "Friday dinner");
		run.value();
		List<FavouriteOrder> favourites = FavouriteOrderFacade.getFavourites();
		assertEquals(2, favourites.size());
		assertEquals("Friday dinner", favourites.get(1).getName());
		assertEquals("1501", favourites.get(1).getFavouriteCart().getCartItems().get(0).getProductCode());
	}

	@Test
	public void aFavouriteIsRenamed() throws Exception {
		TaskRun<Void> run = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new SaveDetailTask(run), 1L, "Team lunch");
		run.value();
		assertEquals("Team lunch", FavouriteOrderFacade.getFavourites().get(0).getName());
	}
}
