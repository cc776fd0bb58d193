package sg.com.brabera.mcdonalds.activity.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.List;

import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;

/**
 * Spinner Adapter class for String.
 */
public class StringSpinnerAdapter extends ArrayAdapter<String> {

   /** Use to determine the default text. */
   private boolean defaultEnabled;

   /** Use to set the default item. */
   private String defaultText;

   /** check mark enabled. */
   private boolean checkMarkEnabled;

   /** List of items. */
   private List<String> items;

   /** The layout inflater. */
   private LayoutInflater inflater;

   /**
    * Constructor with the context and items.
    *
    * @param context The context.
    * @param items The list of items.
    */
   public StringSpinnerAdapter(Context context, List<String> items) {
      super(context, 0, items);
      this.items = items;
      this.inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   /**
    * Check mark is enabled.
    *
    * @param checkMarkEnabled The flag.
    */
   public void setCheckMarkEnabled(boolean checkMarkEnabled) {
      this.checkMarkEnabled = checkMarkEnabled;
   }

   /**
    * Set default item.
    *
    * @param enabled The flag.
    *
    * @param text The default item.
    */
   public void setDefaultItem(boolean enabled, String text) {
      this.defaultEnabled = enabled;
      this.defaultText = text;
   }

   @Override
   public View getDropDownView(int position, View convertView, ViewGroup parent) {
      View view =
            this.inflater.inflate(LayoutIds.simple_spinner_dropdown_item, parent, false);

      /** Used to get the text at the current position. */
      String item = this.items.get(position);
      CheckedTextView tv = ((CheckedTextView) view.findViewById(ViewIds.textDropdownItem));
      tv.setText(item);

      if (this.checkMarkEnabled) {
         tv.setCheckMarkDrawable(DrawableResources.btn_radio_off_holo_light);
      }

      return view;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {

      View view = this.inflater.inflate(LayoutIds.simple_spinner_item, parent, false);

      /** Used to get the final value. */
      final String item =
            position < this.items.size() ? this.items.get(position) : "";

      TextView tv = (TextView) view.findViewById(ViewIds.textItem);
      tv.setText(this.defaultEnabled && position == 0 ? this.defaultText : item);

      return view;
   }
}
