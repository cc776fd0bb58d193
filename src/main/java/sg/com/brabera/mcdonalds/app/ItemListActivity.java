package sg.com.brabera.mcdonalds.app;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import sg.com.brabera.mcdonalds.ViewIds;

/**
 * Activity that contains a list of views
 */
public abstract class ItemListActivity extends BaseFragmentActivity {

  protected abstract List<ItemView> getItems();

  /**
   * Populates the views in the activity.
   */
  public void refreshList() {
    final LinearLayout listLayout = (LinearLayout) findViewById(ViewIds.linear_layout);
    listLayout.removeAllViews();
    for (final ItemView item : getItems()) {
      item.attachContent();
      listLayout.addView(item);
      listLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          item.setLayoutY((int) item.getY());
        }
      });
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
      lp.setMargins(0, item.getTopMargin(), 0, 0);
    }
  }

  /**
   * Implements an item view that displays content.
   */
  public static abstract class ItemView extends RelativeLayout implements View.OnClickListener {

    final ItemListActivity activity;

    private int layoutY;

    public ItemView(ItemListActivity activity) {
      super(activity);

      this.activity = activity;
    }
    
    @Override
    public abstract boolean isEnabled();

    /**
     * Attaches the view's content to "this".
     *
     */
    public void attachContent() {
      addView(createView(activity.getLayoutInflater()));
      if (isEnabled()) {
        setOnClickListener(this);
      }
    }

    @Override
    public void onClick(View v) {
    }

    public ItemListActivity getActivity() {
      return activity;
    }

    public int getLayoutY() {
      return layoutY;
    }

    public int getTopMargin() {
      return (int) TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
    }

    public void onPostAttach() {
    }

    public void setLayoutY(int layoutY) {
      this.layoutY = layoutY;
    }

    /**
     * Creates the view's content, which will be displayed within this item.
     *
     * @return Content view
     */
    public abstract View createView(LayoutInflater layoutInflater);

    /**
     * Updates the content view after the item's data changed.
     */
    public void refresh() {
    }

  }

}
