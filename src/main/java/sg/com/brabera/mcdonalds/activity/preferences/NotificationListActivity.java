package sg.com.brabera.mcdonalds.activity.preferences;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.app.BaseListActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.task.AddNotificationChannelTask2;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.NotificationChannel;

/**
 * List for changing user's preferred notification channel. Clicking a channel
 * that is not verified offers to request a verification code for it.
 * 
 */
public class NotificationListActivity extends BaseListActivity {

	NotificationChannelRowAdapter channelAdapter;
	/**
	 * Stays 0 until setupList runs. The click handler uses it to pick the Vietnam dialog message.
	 */
	private int marketId = 0;
	
	@Override
	protected void initContent(Bundle savedInstanceState) {
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
		// Fill up list with its rows
		setupList();
	}

	/** {@inheritDoc} */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// Go back up on back button.
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The list is built once in initContent and is not rebuilt on resume.
	 */
	@Override
	protected void refreshOnResume() {
		
	}

	/**
	 * Opens the verification screen for the given notification channel.
	 * 
	 * @param notificationChannelId
	 * @param notificationType
	 * @param notificationTarget
	 */
	private void openVerificationActivity(long notificationChannelId, int notificationType, String notificationTarget) {
		Intent intent = new Intent(this, VerifyNotificationChannelActivity.class);
		// These extra keys must match what VerifyNotificationChannelActivity reads.
		intent.putExtra("id", notificationChannelId);
		intent.putExtra("type", notificationType);
		intent.putExtra("value", notificationTarget);
		
		startActivity(intent);
	}

	/**
	 * Request a verification code for the given notification channel.
	 * 
	 * @param notificationType
	 * @param notificationTarget
	 */
	private void requestVerificationCode(int notificationType, String notificationTarget) {
		TaskCallback<Long> cb = new TaskCallback<Long>(this) {
			@Override
			protected void onComplete(Throwable t, Long customerInfoId) {
				if (t != null) {
					Toast.makeText(NotificationListActivity.this, StringUtils.getErrorMessage(t), Toast.LENGTH_LONG).show();
					return;
				}
				
				Toast.makeText(NotificationListActivity.this, getString(StringResourceIds.text_notification_verification_code_success), Toast.LENGTH_LONG).show();
				// An id of -1 skips the verification screen. This list closes after success either
				// way.
				if (customerInfoId != -1)
					openVerificationActivity(customerInfoId, notificationType, notificationTarget);
				finish();
			}
		};

		AddNotificationChannelTask2 task = new AddNotificationChannelTask2(cb);
		NotificationChannel notificationChannel = new NotificationChannel();
		notificationChannel.setChannelType(notificationType);
		notificationChannel.setChannelValue(notificationTarget);

		task.execute(new NotificationChannel[] { notificationChannel });
	}

	/**
	 * Get list of notification channels (SMS, EMail, etc) defined in the
	 * AppConfig and generate a list of Notification Channels using the values
	 * passed in the intent.
	 * 
	 * @return list
	 */
	private List<NotificationChannel> buildChannelList() {
		// If either list is null, the result is empty.
		List<KeyedTextSpinnerAdapter.OptionItem> channelIds = AppConfig.getInstance().getNotificationOptions();
		List<NotificationChannel> currentChannels = AppConfig.getInstance().getChannelList();

		List<NotificationChannel> list = new ArrayList<NotificationChannel>();
		if (channelIds != null && currentChannels != null) {
			for (KeyedTextSpinnerAdapter.OptionItem id : channelIds) {
				String channelVal = "";
				// Every option that is not EMAIL takes the SMS value. A missing extra leaves the
				// channel value null.
				if (id.getId() == MarketUtils.NotificationChannelId.EMAIL.getCode()) {
					channelVal = getIntent().getStringExtra("EMAIL_VALUE");
				} else {
					channelVal = getIntent().getStringExtra("SMS_VALUE");
				}

				// Options with no matching channel type in the channel list are dropped.
				NotificationChannel foundChannel = findChannel(id.getId(), channelVal);
				if (foundChannel != null)
					list.add(foundChannel);
			}
		}

		// Highest channel type first. For example, types 1 and 2 end up ordered 2, 1.
		Collections.sort(list, new Comparator<NotificationChannel>() {
			public int compare(NotificationChannel rowA, NotificationChannel rowB) {
				int temp = rowB.getChannelType() - rowA.getChannelType();
				return temp;
			}
		});
		return list;
	}

	/**
	 * Pass the list of notification channels to the adapter to be populated in
	 * the list.
	 */
	private void setupList() {
		marketId =  AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id);
		List<NotificationChannel> channelList = buildChannelList();		
		channelAdapter = new NotificationChannelRowAdapter(this, channelList);
		ListView lv = getListView();
		lv.setAdapter(channelAdapter);		
		lv.setDivider(new ColorDrawable(getResources().getColor(ColourResources.default_divider_colour)));
		// setDivider takes its height from the drawable, and a ColorDrawable has no intrinsic
		// height. So the height must be set afterwards, here to 1 pixel.
		lv.setDividerHeight(1);
		setItemClickListener(lv);		
	}

	/**
	 * Build a notification channel with the given type and value if a channel
	 * of that type exists.
	 * 
	 * @param channelType
	 * @param channelValue
	 * @return notification channel
	 */
	private NotificationChannel findChannel(int channelType, String channelValue) {
		// returns null if no channel of this type exists
		NotificationChannel foundchannel = null;
		// Called only after buildChannelList has checked this list is non-null. There is no break,
		// so the last channel of a matching type decides the verified flag. The value comes from
		// the caller, not from the stored channel.
		List<NotificationChannel> channelList = AppConfig.getInstance().getChannelList();
		for (NotificationChannel channel : channelList) {
			if (channel.getChannelType() == channelType) {
				foundchannel = new NotificationChannel();
				foundchannel.setChannelType(channelType);
				foundchannel.setChannelValue(channelValue);
				foundchannel.setVerified(channel.getVerified());
			}
		}
		return foundchannel;
	}

	/**
	 * Setup item click on ListView to allow user to request for verification
	 * code.
	 * 
	 * @param lv
	 */
	private void setItemClickListener(final ListView lv) {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
				final NotificationChannel item = (NotificationChannel) lv.getItemAtPosition(pos);
				if (item != null) {
					// A null verified flag is treated like an unverified one and offers
					// verification.
					if (item.getVerified() != null) {
						if (item.getVerified()) {
							CustomerSession session = CustomerSession.getInstance();
							// This only updates the session copy. No request is sent from here.
							session.getCustomerInfo().setPreferredNotification(item.getChannelType());
							finish();
						} else {
							AlertDialog.Builder builder = DialogUtils.createDialogBuilder(NotificationListActivity.this, StyleIds.Dialog_Mcd);
							// Only Vietnam shows the explanatory message. Other markets show just
							// the verify button.
							if(marketId == MarketUtils.DialingCode.VIETNAM.getCode()) {
								builder.setMessage(StringResourceIds.text_verify_notifcation_channel_verify_message);
							}
							builder.setPositiveButton(StringResourceIds.text_verify_notifcation_channel_verify, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									requestVerificationCode(item.getChannelType(), item.getChannelValue());
								}
							});
			
							AlertDialog ad = builder.create();
							DialogUtils.showStyledDialog(ad);
						} 
					} else {
						AlertDialog.Builder builder = DialogUtils.createDialogBuilder(NotificationListActivity.this, StyleIds.Dialog_Mcd);
						if(marketId == MarketUtils.DialingCode.VIETNAM.getCode()) {
							builder.setMessage(StringResourceIds.text_verify_notifcation_channel_verify_message);
						}
						builder.setPositiveButton(StringResourceIds.text_verify_notifcation_channel_verify, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								requestVerificationCode(item.getChannelType(), item.getChannelValue());
							}
						});
						AlertDialog ad = builder.create();
						DialogUtils.showStyledDialog(ad);
						
					}

				}
			}
		});
	}

}
