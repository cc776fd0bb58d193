/*
 * Supplies notification channels to a spinner, showing only each channel's value. The closed
 * spinner uses getView with the simple spinner item layout, while the open list uses
 * getDropDownView with the dropdown layout. Both read by position from the channels list, which is
 * the same list handed to the ArrayAdapter base, so counts and positions agree.
 */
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
import sg.com.brabera.wos.rests.v2.data.business.NotificationChannel;

/**
 * Spinner Adapter for Notification Channels.
 */
public class NotificationChannelSpinnerAdapter extends
      ArrayAdapter<NotificationChannel> {

   /** List of channels. */
   private List<NotificationChannel> channels;

   /** The layout inflater. */
   private LayoutInflater inflater;

   /**
    * Constructor with context and channels.
    * 
    * @param context The context.
    * @param channels The list of channels.
    */
   public NotificationChannelSpinnerAdapter(Context context,
         List<NotificationChannel> channels) {
      // Resource id 0 is unused, since both view methods inflate their own layouts.
      super(context, 0, channels);
      this.channels = channels;
      this.inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   public View getDropDownView(int position, View convertView, ViewGroup parent) {
      // A new view is inflated on every call and is attached to parent only for layout parameters,
      // because attachToRoot is false.
      View view =
            this.inflater.inflate(LayoutIds.simple_spinner_dropdown_item, parent, false);
      ((TextView) view.findViewById(ViewIds.textDropdownItem)).setText(this.channels
            .get(position).getChannelValue());
      return view;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View view = this.inflater.inflate(LayoutIds.simple_spinner_item, parent, false);
      ((TextView) view.findViewById(ViewIds.textItem)).setText(this.channels
            .get(position).getChannelValue());
      return view;
   }
}
