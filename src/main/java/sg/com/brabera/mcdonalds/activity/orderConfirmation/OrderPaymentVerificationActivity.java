package sg.com.brabera.mcdonalds.activity.orderConfirmation;

import android.os.Bundle;

import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;

/**
 * Payment of the order: the order goes back to the checkout, to be paid another way.
 */
public class OrderPaymentVerificationActivity extends BaseFragmentActivity {

	@Override
	protected void initContent(Bundle savedInstanceState) {
		NavigationHelper.openCheckout(this);
		finish();
	}

	@Override
	protected void refreshOnResume() {
	}
}
