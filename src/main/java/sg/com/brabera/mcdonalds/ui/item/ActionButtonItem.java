/*
 * Provides a list row for ItemListActivity that holds a single button. The constructor stores the
 * label resource and click listener, and the two setters record an optional text colour and
 * background. createView inflates the button layout, uppercases the label, and applies only the
 * options whose flags were set, so call the setters before the view is built.
 */
package sg.com.brabera.mcdonalds.ui.item;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.ItemListActivity;

public class ActionButtonItem extends ItemListActivity.ItemView {

	final View.OnClickListener clickListener;
	final int labelRes;
  private int textColour;
  /**
   * The flags record whether a setter was called, so a colour or resource value of 0 is still
   * applied rather than treated as unset.
   */
  private boolean hasTextColour;
  private boolean hasBackgroundRes;
  private int backgroundRes;
  private boolean zeroBottomMargin;

	public ActionButtonItem(ItemListActivity activity, int labelRes,
			View.OnClickListener clickListener) {
		this(activity, labelRes, clickListener, false);
	}

	public ActionButtonItem(ItemListActivity activity, int labelRes,
      View.OnClickListener clickListener, boolean zeroBottomMargin) {
		super(activity);
		this.clickListener = clickListener;
		this.labelRes = labelRes;
 	  this.hasTextColour = false;
    this.hasBackgroundRes = false;
    this.zeroBottomMargin = zeroBottomMargin;
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(LayoutIds.component_button, null);
		Button button = (Button) view.findViewById(ViewIds.button_select);
		button.setOnClickListener(clickListener);
		button.setText(getActivity().getString(labelRes).toUpperCase());

    if(hasTextColour) {
      button.setTextColor(textColour);
    }

    if(hasBackgroundRes) {
      button.setBackgroundResource(backgroundRes);
    }

    if(zeroBottomMargin) {
      // This cast needs the inflated button to carry margin-capable layout params, and the margin
      // is changed on that params object in place.
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
      params.bottomMargin = 0;
    }

		return view;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	/**
	 * Row clicks go to the same listener as the button, so tapping either does the same thing.
	 */
	@Override
	public void onClick(View v) {
		clickListener.onClick(v);
	}

  public void setBackgroundRes(int res) {
    this.backgroundRes = res;
    hasBackgroundRes = true;
  }

  public void setTextColour(int colour) {
    this.textColour = colour;
    hasTextColour = true;
  }
}
