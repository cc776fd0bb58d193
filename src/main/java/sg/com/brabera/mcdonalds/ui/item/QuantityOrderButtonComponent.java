/*
 * Holds the quantity in currentQuantity and copies it to the text view after each change. The
 * minus and plus listeners change it by one only while the result stays within minQuantity and
 * maxQuantity, so a tap at a bound does nothing. The starting quantity is shown as given: with min
 * 1, max 5 and start 7, plus does nothing and minus gives 6.
 */
package sg.com.brabera.mcdonalds.ui.item;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;

/**
 * The quantity picker of a product to order: minus and plus buttons around the quantity, kept within min and max.
 */
public class QuantityOrderButtonComponent extends LinearLayout {

	private final int minQuantity;
	private final int maxQuantity;
	private int currentQuantity;
	private final TextView quantityText;

	public QuantityOrderButtonComponent(Activity activity, int minQuantity, int maxQuantity, int quantity) {
		super(activity);
		this.minQuantity = minQuantity;
		this.maxQuantity = maxQuantity;
		this.currentQuantity = quantity;

		// Inflates into this view itself, so the findViewById lookups below must come after this
		// line.
		activity.getLayoutInflater().inflate(LayoutIds.component_quantity, this);
		quantityText = (TextView) findViewById(ViewIds.quantity_text);
		quantityText.setText(String.valueOf(currentQuantity));

		findViewById(ViewIds.ivSubtract).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With min 1, a value of 2 becomes 1, and a value of 1 stays 1.
				if (currentQuantity > minQuantity) {
					currentQuantity--;
					quantityText.setText(String.valueOf(currentQuantity));
				}
			}
		});
		findViewById(ViewIds.ivAdd).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentQuantity < maxQuantity) {
					currentQuantity++;
					quantityText.setText(String.valueOf(currentQuantity));
				}
			}
		});
	}

	/**
	 * Callers read the chosen quantity here, since no change is pushed out to them.
	 */
	public int getCurrentQuantity() {
		return currentQuantity;
	}
}
