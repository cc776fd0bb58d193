package sg.com.brabera.mcdonalds.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.address.AddressBookActivity;
import sg.com.brabera.mcdonalds.activity.address.AddressEditActivity;
import sg.com.brabera.mcdonalds.activity.order.OrderProductActivity;
import sg.com.brabera.mcdonalds.activity.order.SelectDeliveryAddressActivity;
import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.mcdonalds.ui.item.ActionButtonItem;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;

/** Picking the delivery address from the customer's address book (AddressBookActivity, AddressAdapter). */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

	@Before
	public void setUp() {
		Ordering.reset();
	}

	/** The address book's list, opened by the delivery details' change address button. */
	private static ListView openBook() {
		Activity details = Ordering.openDeliveryDetails();
		Ordering.clearStarted();
		details.findViewById(ViewIds.btnChangeAddress).performClick();
		Activity book = RunningApp.open(RunningApp.nextStarted());
		assertEquals(AddressBookActivity.class, book.getClass());
		return book.findViewById(android.R.id.list);
	}

	@Test
	public void theAddressPickedFromTheBookBecomesTheDeliveryAddress() {
		ListView list = openBook();
		assertEquals("1 Raffles Place\n#01 One Raffles Place S(048616)\nContact: 91234567\n",
				RunningApp.texts(list.getAdapter().getView(0, null, list)).replace("Add new address\nNext\n", ""));
		list.getAdapter().getView(1, null, list).findViewById(ViewIds.detail_indicator).performClick();
		Intent back = RunningApp.nextStarted();
		assertEquals(1, back.getIntExtra("KEY_ADDRESS_SELECTED", -1));
		Activity picked = RunningApp.open(back);
		assertEquals("201 Tampines Street 21\n#12 S(521201)",
				((TextView) picked.findViewById(ViewIds.text_address_order_now)).getText().toString());
	}

	@Test
	public void underTheLastAddressAddOpensTheEditorAndNextTakesTheCheckedAddress() {
		ListView list = openBook();
		View last = list.getAdapter().getView(1, null, list);

		last.findViewById(ViewIds.btnAdd).performClick();
		assertEquals(AddressEditActivity.class.getName(), RunningApp.nextStarted().getComponent().getClassName());
		last.findViewById(ViewIds.order_address_checkbox).performClick();
		last.findViewById(ViewIds.btnNext).performClick();
		assertEquals(1, RunningApp.nextStarted().getIntExtra("KEY_ADDRESS_SELECTED", -1));
	}

	@Test
	public void changingTheAddressWithACartAsksBeforeDroppingIt() {
		Activity order = Ordering.orderMenu(Ordering.TAMPINES);
		Intent cheeseburger = new Intent(order, OrderProductActivity.class);
		cheeseburger.putExtra(RequestParam.PRODUCT_CODE.name(), "1003");
		Activity product = RunningApp.open(cheeseburger);
		Ordering.viewsOf(product.getWindow().getDecorView(), ActionButtonItem.class).get(0)
				.findViewById(ViewIds.button_select).performClick();
		// nothing in the first commit starts this screen: it answers the picked address as its result
		Activity select = RunningApp.open(new Intent(order, SelectDeliveryAddressActivity.class));
		ListView list = select.findViewById(android.R.id.list);
		list.getAdapter().getView(0, null, list).findViewById(ViewIds.detail_indicator).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Changing your delivery details will clear your cart. Continue?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		RunningApp.idle();
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals(0, shadowOf(select).getResultIntent().getIntExtra("KEY_ADDRESS_SELECTED", -1));
		assertTrue(OrderService.getInstance().isCartEmpty());
	}
}
