/*
 * Shows the products of one choice code, fetched from OrderMenuController, as a list of their cart
 * names. A tap ends the screen with RESULT_OK and an intent that carries the tapped product's code
 * under EXTRA_CHOICE_CODE, plus the caller's EXTRA_POSITION sent back unchanged.
 */
package sg.com.brabera.mcdonalds.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.mcdonalds.app.BaseListActivity;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.wos.rests.v2.data.business.Product;

/**
 * Lists the products of a choice (EXTRA_CHOICE_CODE) of the product EXTRA_PRODUCT_NAME; the tapped one goes back
 * (request 3) as EXTRA_CHOICE_CODE with the row's EXTRA_POSITION.
 */
public class ChoiceActivity extends BaseListActivity {

	public static String EXTRA_CHOICE_CODE = "choiceCode";
	public static String EXTRA_PRODUCT_NAME = "productName";
	public static String EXTRA_POSITION = "position";

	private List<Product> products;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setTitle(getIntent().getStringExtra(EXTRA_PRODUCT_NAME));

		products = OrderMenuController.getInstance().getChoiceProducts(getIntent().getStringExtra(EXTRA_CHOICE_CODE));
		List<String> names = new ArrayList<String>();
		// Names are added in the same order as products, so a list position indexes products
		// directly in onListItemClick.
		for (Product product : products) {
			names.add(product.getCartName());
		}
		setListAdapter(new ChoiceAdapter(this, names));
	}

	@Override
	protected void refreshOnResume() {
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent data = new Intent();
		data.putExtra(EXTRA_CHOICE_CODE, products.get(position).getProductCode());
		// The position is only passed through; if the caller sent none, -1 goes back.
		data.putExtra(EXTRA_POSITION, getIntent().getIntExtra(EXTRA_POSITION, -1));
		setResult(RESULT_OK, data);
		finish();
	}
}
