package sg.com.brabera.mcdonalds.activity.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.util.LocaleUtils;

/**
 * Locale Spinner Adapter.
 */
public class LocaleSpinnerAdapter extends ArrayAdapter<Locale> {

   /** layout inflater. */
   private LayoutInflater inflater;

   /** List of locales. */
   private List<Locale> locales;

   /**
    * The constructor with context and locales.
    * 
    * @param context The context.
    * 
    * @param locales The list of locales.
    */
   public LocaleSpinnerAdapter(Context context, List<Locale> locales) {
      super(context, 0, locales);
      this.locales = locales;
      this.inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   public View getDropDownView(int position, View convertView, ViewGroup parent) {
      View view =
            this.inflater.inflate(LayoutIds.simple_spinner_dropdown_item, parent, false);

      /** Use to get the item at current position. */
      Locale item = this.locales.get(position);

      /** Use to get the locale name. */
      String localName = LocaleUtils.getLanguageName(item);
      ((TextView) view.findViewById(ViewIds.textDropdownItem)).setText(localName);
      return view;

   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View view = this.inflater.inflate(LayoutIds.simple_spinner_item, parent, false);

      /** Use to get the item at current position. */
      Locale item = this.locales.get(position);

      /** Use to get the locale name. */
      String localeName = LocaleUtils.getLanguageName(item);
      ((TextView) view.findViewById(ViewIds.textItem)).setText(localeName);

      return view;
   }
}
