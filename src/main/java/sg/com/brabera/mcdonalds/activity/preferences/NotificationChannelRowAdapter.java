/*
 * Renders each notification channel in a list as a row of two text views: a label for the channel
 * kind and the channel's own value. The ArrayAdapter base takes its count and positions from the
 * list given to its constructor, and getView reads that same list through the channels field.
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
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.util.MarketUtils.NotificationChannelId;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.NotificationChannel;

/**
 * Adapter for Preference Notification Channels.
 */
public class NotificationChannelRowAdapter extends ArrayAdapter<NotificationChannel> {

   /** List of channels. */
   private List<NotificationChannel> channels;

   /** inflater. */
   private LayoutInflater inflater;

   /**
    * Constructor with context and channels.
    * 
    * @param context The context.
    * 
    * @param channels The list of channels.
    */
   public NotificationChannelRowAdapter(Context context,
         List<NotificationChannel> channels) {
      // Resource id 0 is passed because getView inflates its own row layout, so the base class
      // never builds views from a resource here.
      super(context, 0, channels);
      this.channels = channels;
      this.inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View view = this.inflater.inflate(LayoutIds.notification_list_row, parent, false);

      // Only the EMAIL code gets the email label; every other channel type code, not just SMS,
      // falls through to the SMS label.
      NotificationChannel item = this.channels.get(position);
      // set notification channel type
      final String textValue =
            item.getChannelType().intValue() == NotificationChannelId.EMAIL
                  .getCode() ? StringUtils
                  .getString(StringResourceIds.text_email) : StringUtils
                  .getString(StringResourceIds.text_sms);
      ((TextView) view.findViewById(ViewIds.type)).setText(textValue);

      ((TextView) view.findViewById(ViewIds.value)).setText(item.getChannelValue());

      return view;
   }

}
