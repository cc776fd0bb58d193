/*
 * Brings the app up on a background thread. It loads local properties, starts preload tasks, then
 * fetches settings, maintenance zones and both advertisement lists in parallel and waits for all
 * four before applying the settings to the shared AppConfig. With settings in place it switches
 * the launcher icon alias, checks maintenance zones, stores the device-to-server clock offset,
 * optionally logs in, starts version-gated tasks, and fills AppConfig with field visibility, map
 * defaults and ads. Startup is marked done only at the end; any exception marks it not done and is
 * rethrown.
 */
package sg.com.brabera.mcdonalds.task;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.api.ContentService;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.McDonaldsApplication;
import sg.com.brabera.mcdonalds.activity.timer.TimeoutAlarmScheduler;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.util.CalendarUtils;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.ConfigProperties;

import sg.com.brabera.wos.rests.v2.data.Setting;
import sg.com.brabera.wos.rests.v2.data.business.Advertisement;
import sg.com.brabera.wos.rests.v2.data.business.AdvertisementLeftBottom;

public class StartupTask extends CallbackTask<Void, Void, Void> {

	private Activity activity;
	/**
	 * Holds the icon setting read by updateAppIcon; it stays empty until that method runs.
	 */
	private String iconName = "";
	/**
	 * Set in updateAppIcon before any enable or disable call; disableComponent and enableComponent
	 * depend on that order.
	 */
	private PackageManager packageManager;

	public StartupTask(TaskCallback<Void> callback, Activity activity) {
		super(callback);
		this.activity = activity;
	}

	/**
	 * Switches the launcher icon to the alias named by the app_icon setting. A blank setting, or
	 * one equal to the name saved in preferences, changes nothing, so the package manager is
	 * touched only when the setting changes.
	 */
	private void updateAppIcon() {

		AppConfig.getInstance();
		this.iconName = AppConfig.getSetting(MarketUtils.ConfigKey.app_icon);

		if (iconName != null && !"".equals(iconName)) {

			String iconNameFromPrefs = PrefsHelper.getSavedString(PrefsHelper.SettingKey.appIcon);
			if (iconNameFromPrefs != null && !"".equals(iconNameFromPrefs))
			{
				if(iconName.equals(iconNameFromPrefs))
				{
					// Icon will not be changed
					return;
				}
			}

			// Saved before the switch, so an unknown name that falls to the default case is still
			// stored and is not looked at again until the setting changes.
			PrefsHelper.saveString(PrefsHelper.SettingKey.appIcon, iconName);

			ComponentName componentNameMainActivity = activity.getComponentName();
			packageManager = activity.getApplicationContext().getPackageManager();

			// ICONS COMPONENT NAMES
			// Cuando agregemos nuevos componentes, debemos actualizar estos, el disable y el enable
			ComponentName componentNameApplePie = new ComponentName(activity.getBaseContext(), activity.getPackageName() + ".Apple_Pie");
			ComponentName componentNameDoublecheese = new ComponentName(activity.getBaseContext(), activity.getPackageName() + ".Doublecheese");
			ComponentName componentNameCheeseburger= new ComponentName(activity.getBaseContext(), activity.getPackageName() + ".Cheeseburger");
			ComponentName componentNameChickenburger= new ComponentName(activity.getBaseContext(), activity.getPackageName() + ".Chickenburger");
			ComponentName componentNameFilet= new ComponentName(activity.getBaseContext(), activity.getPackageName() + ".Filet");
			ComponentName componentNameMcNuggets= new ComponentName(activity.getBaseContext(), activity.getPackageName() + ".McNuggets");
			ComponentName componentNameMiniAsianChicken= new ComponentName(activity.getBaseContext(), activity.getPackageName() + ".Mini_Asian_Chicken");
			ComponentName componentNameMcDeliveryIcon= new ComponentName(activity.getBaseContext(), "sg.com.brabera.mcdonalds.activity.home.StartupActivity");

			// Each case disables the launching activity's component and the other package-named
			// aliases built above, then enables the one it names. The McDeliveryIcon case enables
			// the fixed StartupActivity component instead.
			switch (iconName)
			{
				case "Apple Pie":
					// Disabled
					disableComponent(componentNameDoublecheese);
					disableComponent(componentNameCheeseburger);
					disableComponent(componentNameChickenburger);
					disableComponent(componentNameFilet);
					disableComponent(componentNameMainActivity);
					disableComponent(componentNameMcNuggets);
					disableComponent(componentNameMiniAsianChicken);

					// Enabled
					enableComponent(componentNameApplePie);
					break;

				case "Doublecheese":
					// Disabled
					disableComponent(componentNameChickenburger);
					disableComponent(componentNameApplePie);
					disableComponent(componentNameCheeseburger);
					disableComponent(componentNameFilet);
					disableComponent(componentNameMainActivity);
					disableComponent(componentNameMcNuggets);
					disableComponent(componentNameMiniAsianChicken);

					// Enabled
					enableComponent(componentNameDoublecheese);
					break;

				case "Chickenburger":
					// Disabled
					disableComponent(componentNameDoublecheese);
					disableComponent(componentNameApplePie);
					disableComponent(componentNameCheeseburger);
					disableComponent(componentNameFilet);
					disableComponent(componentNameMainActivity);
					disableComponent(componentNameMcNuggets);
					disableComponent(componentNameMiniAsianChicken);

					// Enabled
					enableComponent(componentNameChickenburger);
					break;

				case "Cheeseburger":
					// Disabled
					disableComponent(componentNameDoublecheese);
					disableComponent(componentNameApplePie);
					disableComponent(componentNameChickenburger);
					disableComponent(componentNameFilet);
					disableComponent(componentNameMainActivity);
					disableComponent(componentNameMcNuggets);
					disableComponent(componentNameMiniAsianChicken);

					// Enabled
					enableComponent(componentNameCheeseburger);
					break;

				case "Filet":
					// Disabled
					disableComponent(componentNameChickenburger);
					disableComponent(componentNameApplePie);
					disableComponent(componentNameCheeseburger);
					disableComponent(componentNameDoublecheese);
					disableComponent(componentNameMainActivity);
					disableComponent(componentNameMcNuggets);
					disableComponent(componentNameMiniAsianChicken);

					// Enabled
					enableComponent(componentNameFilet);
					break;

				case "McNuggets":
					// Disabled
					disableComponent(componentNameChickenburger);
					disableComponent(componentNameApplePie);
					disableComponent(componentNameCheeseburger);
					disableComponent(componentNameDoublecheese);
					disableComponent(componentNameMainActivity);
					disableComponent(componentNameFilet);
					disableComponent(componentNameMiniAsianChicken);

					// Enabled
					enableComponent(componentNameMcNuggets);
					break;

				case "Mini Asian Chicken":
					// Disabled
					disableComponent(componentNameChickenburger);
					disableComponent(componentNameApplePie);
					disableComponent(componentNameCheeseburger);
					disableComponent(componentNameDoublecheese);
					disableComponent(componentNameMainActivity);
					disableComponent(componentNameFilet);
					disableComponent(componentNameMcNuggets);

					// Enabled
					enableComponent(componentNameMiniAsianChicken);
					break;

				case "McDeliveryIcon":
					// Disabled
					disableComponent(componentNameChickenburger);
					disableComponent(componentNameApplePie);
					disableComponent(componentNameCheeseburger);
					disableComponent(componentNameDoublecheese);
					disableComponent(componentNameMcNuggets);
					disableComponent(componentNameFilet);
					disableComponent(componentNameMainActivity);
					disableComponent(componentNameMiniAsianChicken);

					// Enabled
					enableComponent(componentNameMcDeliveryIcon);
					break;

				default:
					break;
			}
		}
	}

	private void disableComponent(ComponentName componentName)
	{
		// DONT_KILL_APP asks the system to change the component state without stopping the running
		// app process.
		packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED ,PackageManager.DONT_KILL_APP);
	}

	private void enableComponent(ComponentName componentName)
	{
		packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED ,PackageManager.DONT_KILL_APP);
	}

	/**
	 * Starts three loading tasks on the network pool without waiting for them, so they run
	 * alongside the rest of startup.
	 */
	private void preloadData() {
		AsyncTaskExecutor.executeByNetworkPool(new LoadOrderedCategoriesTask(null), new Void[]{});
		AsyncTaskExecutor.executeByNetworkPool(new SyncLocaleTask(null), new Void[]{});
		AsyncTaskExecutor.executeByNetworkPool(new LoadStoreLocationsTask(null), new Void[]{});
	}

	@Override
	protected Void runInBackground(Void... voids) throws Exception {
		try {
			ConfigProperties.load();
			preloadData();
			LocaleUtils.applyPreferredLocale(activity);

			// Every helper task here is built with forced set to true, which its content service
			// call receives as the force flag.
			SettingsTask settingsTask = new SettingsTask(true);
			CallbackTask<Void, Void, Void> configTask = new ConfigTask(true);
			AdvertisementTask advertisementTask = new AdvertisementTask(true);
			AdvertisementLeftBottomTask advertisementLeftBottomTask = new AdvertisementLeftBottomTask(true);
			BlockedSlotsTask blockedSlotsTask = new BlockedSlotsTask(true);
			LoadCachedDataTask loadCachedDataTask = new LoadCachedDataTask(null, true);
			LoginTask loginTask = new LoginTask(null, activity);

			AsyncTaskExecutor.executeByNetworkPool(settingsTask, new Void[]{});

			AsyncTaskExecutor.executeByNetworkPool(configTask, new Void[]{});
			AsyncTaskExecutor.executeByNetworkPool(advertisementTask, new Void[]{});
			AsyncTaskExecutor.executeByNetworkPool(advertisementLeftBottomTask, new Void[]{});

			// Wait for settings and config, because we need the settings
			settingsTask.get();
			configTask.get();
			advertisementTask.get();
			advertisementLeftBottomTask.get();
			AppConfig appConfig = AppConfig.getInstance();
			// getSettings rethrows the settings fetch error at this point, which aborts startup
			// through the catch below.
			appConfig.setSettings(settingsTask.getSettings());

			updateAppIcon();
			String toolsKey = AppConfig.getSetting(MarketUtils.ConfigKey.preference_tools_key);
			if (toolsKey != null)
				PrefsHelper.setToolsKey(toolsKey);

			// Either maintenance zone aborts startup with its own result code, after the icon and
			// tools key have already been updated.
			if (appConfig.containsZone(MarketUtils.VerificationType.FULL_SYSTEM))
				throw new ApiException(MarketUtils.ResultCode.MAINTENANCE_FULL_SYSTEM.getCode());

			if (appConfig.containsZone(MarketUtils.VerificationType.FULL_SYSTEM_COMPLETE))
				throw new ApiException(MarketUtils.ResultCode.MAINTENANCE_FULL_SYSTEM_COMPLETE.getCode());

			// Store the offset between device time and server time in milliseconds

			if(AppConfig.getDateSetting(MarketUtils.ConfigKey.current_server_time)!=null && !AppConfig.getDateSetting(MarketUtils.ConfigKey.current_server_time).equals("")) {
				Date appDate = AppConfig.getDateSetting(MarketUtils.ConfigKey.current_server_time);
				Calendar appCalendar = CalendarUtils.now();
				appCalendar.setTime(appDate);
				Calendar deviceCalendar = CalendarUtils.now();
				if (appCalendar.equals(deviceCalendar))
					PrefsHelper.putLong(PrefsHelper.SettingKey.current_server_time, (long) 0);
				else
					PrefsHelper.putLong(PrefsHelper.SettingKey.current_server_time, deviceCalendar.getTimeInMillis() - appCalendar.getTimeInMillis());
			}
			else{
				PrefsHelper.putLong(PrefsHelper.SettingKey.current_server_time, (long) 0);
			}

			LogUtils.logDebug(getClass(),"[DEBUG] SettingKey.mobile_auto_login_enabled = " + AppConfig.isSettingTrue(MarketUtils.ConfigKey.mobile_auto_login_enabled));

			// Auto-login counts as enabled when the setting is absent. When it is disabled, the
			// stored credentials are wiped so the login flow cannot reuse them.
			if (AppConfig.getBoolSettingOr(MarketUtils.ConfigKey.mobile_auto_login_enabled, true)) {
				// User might have logged out, in this case we don't have to log in
				if (!TextUtils.isEmpty(PrefsHelper.getSecureString(PrefsHelper.SettingKey.password))) {
					AsyncTaskExecutor.executeByNetworkPool(loginTask, new Void[]{});
					// Blocks so that login has finished before the version-gated tasks start.
					loginTask.get();
				}
			} else {
				PrefsHelper.putSecureString(PrefsHelper.SettingKey.password, null);
				PrefsHelper.putSecureString(PrefsHelper.SettingKey.username, null);
			}

			// The API version setting gates two tasks that are started without waiting. For
			// example, 30050 starts only the blocked-slots task, while 30098 or higher starts
			// both.
			if (Integer.valueOf(AppConfig.getSetting(MarketUtils.ConfigKey.rest_api_version)) >= 30005) {
				AsyncTaskExecutor.executeByNetworkPool(blockedSlotsTask, new BlockedSlotsTask.AddressParams[]{});
			}

			if (Integer.valueOf(AppConfig.getSetting(MarketUtils.ConfigKey.rest_api_version)) >= 30098) {
				AsyncTaskExecutor.executeByNetworkPool(loadCachedDataTask, new Void[]{});
			}

			McDonaldsApplication.clearImageCacheOnUidChange();

			// The ad lists are applied only now, so an ad fetch error is rethrown here, after
			// login has already run.
			appConfig.setAdvertisements(advertisementTask.getAdvertisements());
			appConfig.setLeftBottomAds(advertisementLeftBottomTask.getAdvertisementsLeftBottom());

			// Each key loses its prefix before being stored, so customer_info_edit.email maps to
			// the field email. A value that names no FieldVisibility constant makes valueOf throw
			// and aborts startup.
			Map<String, String> infoEdit = ConfigProperties.getPropertiesWithPrefix("customer_info_edit.");
			Map<String, MarketUtils.FieldVisibility> fieldsInfoEdit = new HashMap(infoEdit.size());
			for (String key : infoEdit.keySet()) {
				fieldsInfoEdit.put(key.replaceFirst("customer_info_edit.", ""), MarketUtils.FieldVisibility.valueOf(infoEdit.get(key)));
			}

			Map<String, String> infoRegister = ConfigProperties.getPropertiesWithPrefix("customer_info_register.");
			Map<String, MarketUtils.FieldVisibility> fieldsInfoRegister = new HashMap(infoRegister.size());
			for (String key : infoRegister.keySet()) {
				fieldsInfoRegister.put(key.replaceFirst("customer_info_register.", ""), MarketUtils.FieldVisibility.valueOf(infoRegister.get(key)));
			}
			appConfig.setHandlersById(fieldsInfoRegister);
			appConfig.setEditInfoFields(fieldsInfoEdit);

			Map<String, String> marketCapital = ConfigProperties.getPropertiesWithPrefix("market_capital.");
			// The capital coordinates are applied only when the prefix matches exactly two
			// properties, which are read as lat and long.
			if (marketCapital.size() == 2) {
				appConfig.setDefaultLatitude(Double.parseDouble(marketCapital.get("market_capital.lat")));
				appConfig.setDefaultLongitude(Double.parseDouble(marketCapital.get("market_capital.long")));
			}

			Map<String, String> marketBoundary = ConfigProperties.getPropertiesWithPrefix("market_boundary.");
			// The boundary needs exactly four properties: top and bottom become the latitude
			// maximum and minimum, and left and right become the longitude minimum and maximum.
			if (marketBoundary.size() == 4) {
				appConfig.setMaxLatitude(Double.parseDouble(marketBoundary.get("market_boundary.top")));
				appConfig.setMinLatitude(Double.parseDouble(marketBoundary.get("market_boundary.bottom")));
				appConfig.setMinLongitude(Double.parseDouble(marketBoundary.get("market_boundary.left")));
				appConfig.setMaxLongitude(Double.parseDouble(marketBoundary.get("market_boundary.right")));
			}
			Integer minimumAppVersion = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.mobile_android_minimum_version);
			Integer versionCode = McDonaldsApplication.getVersionCode();
			// The check runs only when both numbers are known. For example, a version code of 120
			// against a minimum of 125 aborts startup with the outdated-app code.
			if ((versionCode != null) && (minimumAppVersion != null) && (versionCode < minimumAppVersion)) {
				throw new ApiException(MarketUtils.ResultCode.APP_IS_OUTDATED.getCode());
			}

			// Reached only when every step above has succeeded; day-part alarms are scheduled
			// after the flag is set.
			McDonaldsApplication.setStartupDone(true);
			TimeoutAlarmScheduler.getInstance().scheduleDayPartAlarms();
		}
		catch(Exception e)
		{
			// Any failure, including the maintenance and outdated-app exceptions thrown above,
			// resets the flag before the exception is rethrown to the caller of runInBackground.
			McDonaldsApplication.setStartupDone(false);
			throw e;
		}
		return null;
	}

	/**
	 * Fetches the settings list in the background and keeps it for runInBackground, which reads it
	 * through getSettings once the task has finished.
	 */
	private class SettingsTask extends CallbackTask<Void, Void, Void> {
		private List<Setting> settings;
		private boolean forced;

		public SettingsTask(boolean forced) {
			super(null);
			this.forced = forced;
		}

		@Override
		protected Void runInBackground(Void... voids) throws Exception {
			settings = ContentService.getSettings(forced);
			return null;
		}

		protected List<Setting> getSettings() throws ApiException {
			if (getError() != null) {
				// If error
				throw (ApiException) getError();
			}
			return settings;
		}
	}

	/**
	 * Writes the active maintenance codes straight into AppConfig's zones when it runs, so it
	 * needs no getter; the maintenance checks read them after configTask.get().
	 */
	private class ConfigTask extends CallbackTask<Void, Void, Void> {
		private boolean forced;

		public ConfigTask(boolean forced) {
			super(null);
			this.forced = forced;
		}

		@Override
		protected Void runInBackground(Void... voids) throws Exception {
			AppConfig.getInstance().setZones(ContentService.getActiveMaintenanceCodes(forced));
			return null;
		}
	}


	/**
	 * Fetches the advertisements. getAdvertisements rethrows the recorded error cast to
	 * ApiException, or else returns the list, which is null until the task has run.
	 */
	private class AdvertisementTask extends CallbackTask<Void, Void, Void> {
		private List<Advertisement> advertisements;
		private boolean forced;

		public AdvertisementTask(boolean forced) {
			super(null);
			this.forced = forced;
		}

		@Override
		protected Void runInBackground(Void... voids) throws Exception {
			advertisements = ContentService.getAdvertisements(forced);
			return null;
		}

		protected List<Advertisement> getAdvertisements() throws ApiException {
			if (getError() != null) {
				// If error
				throw (ApiException) getError();
			}
			return advertisements;
		}
	}


	/**
	 * Follows the same pattern as AdvertisementTask, for the left-bottom advertisement list.
	 */
	private class AdvertisementLeftBottomTask extends CallbackTask<Void, Void, Void> {
		private List<AdvertisementLeftBottom> advertisementsLeftBottom;
		private boolean forced;

		public AdvertisementLeftBottomTask(boolean forced) {
			super(null);
			this.forced = forced;
		}

		@Override
		protected Void runInBackground(Void... voids) throws Exception {
			advertisementsLeftBottom = ContentService.getLeftBottomAdvertisements(forced);
			return null;
		}

		protected List<AdvertisementLeftBottom> getAdvertisementsLeftBottom() throws ApiException {
			if (getError() != null) {
				// If error
				throw (ApiException) getError();
			}
			return advertisementsLeftBottom;
		}
	}
}
