package sg.com.brabera.mcdonalds.activity.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.util.StringUtils;

/**
 * KeyedTextSpinnerAdapter - Spinner Adapter.
 */
public class KeyedTextSpinnerAdapter extends ArrayAdapter<KeyedTextSpinnerAdapter.OptionItem> {

   /** List of option items. */
   private List<OptionItem> items;

   /** The layout inflater. */
   private LayoutInflater inflater;

   /**
    * The constructor with context and items.
    * 
    * @param context The context.
    * @param items The list of items.
    */
   public KeyedTextSpinnerAdapter(Context context, List<OptionItem> items) {
      super(context, 0, items);
      this.items = items;
      this.inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

   }

   @Override
   public View getDropDownView(int position, View convertView, ViewGroup parent) {
      View view =
            this.inflater.inflate(LayoutIds.simple_spinner_dropdown_item, parent, false);

      /** Use to get the text at the spinner dropdown. */
      String status = "text_" + this.items.get(position).getText();
      ((TextView) view.findViewById(ViewIds.textDropdownItem)).setText(StringUtils
            .getStringByName(status));
      return view;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View view = this.inflater.inflate(LayoutIds.simple_spinner_item, parent, false);

      /** Use to get the item. */
      String item = "text_" + this.items.get(position).getText();
      ((TextView) view.findViewById(ViewIds.textItem)).setText(StringUtils.getStringByName(item));
      return view;
   }

   /**
    * OptionItem.
    */
   public static class OptionItem {

      /** The ID. */
      private Integer id;

      /** The text. */
      private String text;

      /**
       * Contructor with id and text.
       *
       * @param id The id to be set.
       * @param text The text to be set.
       */
      public OptionItem(Integer id, String text) {
         this.id = id;
         this.text = text;
      }

      /**
       * Get id.
       *
       * @return The id.
       */
      public Integer getId() {
         return this.id;
      }

      /**
       * Get text.
       *
       * @return The text.
       */
      public String getText() {
         return this.text;
      }
   }
}
