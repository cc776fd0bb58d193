/*
 * Lists the mobile apps held in the cached app config, one row per app with its name, type, image,
 * an optional sticker and a Get/Open button. On setup the activity reads the sticker cutoff, binds
 * the adapter and loads the stored view history before recording the current apps as viewed. For
 * each row, the adapter decides the sticker from that history and starts a background install
 * check that later reveals the button. The button launches the app by its package name.
 */
package sg.com.brabera.mcdonalds.activity.applications;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.catalog.AppLauncher;
import sg.com.brabera.mcdonalds.util.ConfigProperties;
import sg.com.brabera.mcdonalds.util.CachedImageView;
import sg.com.brabera.mcdonalds.util.CalendarUtils;
import sg.com.brabera.mcdonalds.util.LoaderImageView;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.MobileApplication;

public class McDonaldsAppListActivity extends BaseFragmentActivity {
	
	List<MobileApplication> applications;
	private AppListAdapter adapter;
	private PrefsHelper.ViewHistory stickerStore;
	/**
	 * Stored as a negative day count so that adding it to the current date moves the cutoff back
	 * in time; the default is three days back. Being static, the configured value stays set for
	 * later instances.
	 */
	public static int oldAppDays = -3;

	@Override
	protected void initContent(Bundle savedInstanceState) {

		setContentView(LayoutIds.activity_mcdonalds_app_list);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Reads the app sticker cutoff in days from the app properties
		String diff_days = ConfigProperties.getProperty("days_difference_before_app_is_old");
		if (!StringUtils.isEmpty(diff_days)) {
			// A property of "5" becomes -5. A non-numeric value makes parseInt throw
			// NumberFormatException.
			oldAppDays = Integer.valueOf(Integer.parseInt(diff_days))*(-1);
		}
	 	
		applications = AppConfig.getInstance().getMobileApps();
		adapter = new AppListAdapter(this, applications);
		((ListView) findViewById(ViewIds.listView)).setAdapter(adapter);

		// Load the view history and then record the current apps as viewed.
		stickerStore = PrefsHelper.loadViewHistory(this);
		// The history is loaded before this visit is recorded, so stickers are decided from the
		// views made before this visit.
		PrefsHelper.recordAppViews(this, applications);

		
	}

	@Override
	protected void refreshOnResume() {
		// Rebuilds the visible rows, which re-runs the install checks so the button text reflects
		// apps installed or removed while the activity was away.
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(LayoutResources.mcdonalds_app_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Runs the install check off the UI thread and then, on the UI thread, sets the button text
	 * and swaps the progress indicator for the button in the row it was given.
	 */
	private class AppStatusTask extends AsyncTask<MobileApplication, Void, Boolean> {

		private final View rowView;

		public AppStatusTask(View rowView) {
			this.rowView = rowView;
		}

		@Override
		protected Boolean doInBackground(MobileApplication... params) {
			return AppLauncher.isInstalled(params[0]);
		}
		
		@Override
		protected void onPostExecute(Boolean isInstalled) {
			
			Button actionButton = (Button) rowView.findViewById(ViewIds.button_action);
			
			if (isInstalled) {
				actionButton.setText(StringResourceIds.button_open);
			}
			else {
				actionButton.setText(StringResourceIds.button_get_it);
			}
			
			actionButton.setVisibility(View.VISIBLE);
			rowView.findViewById(ViewIds.button_progress).setVisibility(View.GONE);
			
			super.onPostExecute(isInstalled);
		}
		

	}

	public class AppListAdapter extends ArrayAdapter<MobileApplication> {

		private LayoutInflater inflater;
		private List<MobileApplication> apps;

		public AppListAdapter(Context context, List<MobileApplication> apps) {
			super(context, 0, apps);
			this.apps = apps;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * Shows the sticker when the package has no history entry, or when it was last viewed
		 * after the cutoff. Example with a -3 day cutoff: now is day 10, so the cutoff is day 7;
		 * viewed on day 8 shows the sticker, viewed on day 6 hides it.
		 */
		private boolean shouldShowSticker(String packageName) {
			boolean shouldShowStricker = true;
			Calendar cutoffCalendar = CalendarUtils.now();
			
			Map<String, Calendar> stickerEntries = stickerStore.getEntries();
			if (stickerEntries.get(packageName) != null) {
				Calendar viewed = stickerEntries.get(packageName);
				cutoffCalendar.add(Calendar.DAY_OF_YEAR, oldAppDays);
				
				shouldShowStricker = cutoffCalendar.before(viewed);
			}
			
			return shouldShowStricker;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MobileApplication app = apps.get(position);

			View rowView = convertView;
			// For a null app, convertView is returned unchanged.
			if (app != null) {
				// A new row is inflated on every call instead of reusing convertView, so each
				// AppStatusTask writes only to the row it was created for.
				rowView = inflater.inflate(LayoutIds.fragment_application_row, null);
				CachedImageView image = (LoaderImageView) rowView.findViewById(ViewIds.app_drawable);
				
				TextView title = (TextView) rowView.findViewById(ViewIds.app_name);
				TextView subtitle = (TextView) rowView.findViewById(ViewIds.app_type);
				
				title.setText(app.getAppName());
				subtitle.setText(app.getAppType());

				image.setImageDrawable(app.getImage());

				if (shouldShowSticker(app.getPackageName())) {
					rowView.findViewById(ViewIds.app_sticker).setVisibility(View.VISIBLE);
				}
				else {
					rowView.findViewById(ViewIds.app_sticker).setVisibility(View.GONE);
				}

				// Button to Get/Open the app

				Button doAction = (Button) rowView.findViewById(ViewIds.button_action);
				// Stays hidden until AppStatusTask finishes, so the user never sees the button
				// before its text is known.
				doAction.setVisibility(View.GONE);

				// Run a background task to determine if the response to the button should be Get or Open
				// The task will make this button visible when the check is complete.
				AsyncTaskExecutor.executeOnPrimaryPool(new AppStatusTask(rowView), new MobileApplication[] { app });

				doAction.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppLauncher.launchApp(McDonaldsAppListActivity.this, app.getPackageName());
					}
				});

			}

			return rowView;
		}

	}
}
