/*
 * Shows a browse-only menu for the store held in the menu data registry: a grid of display
 * categories, a title and label for the store's day part, and breakfast and regular hours.
 * initContent picks a layout by market, and each resume runs refreshMenu, which starts a
 * background browse-menu load when none is loaded or running and then fills the grid and labels.
 * Tapping a category opens BrowseMenuCategoryActivity with the grid position as CATEGORY_ID,
 * either at once or, through CategorySelectTask, after the load ends. changeMenu works out when
 * the other day part next starts and reloads the menu for that time, then calls refreshMenu again.
 * State is shared through the OrderMenuController, DataRegistry, AppConfig and Analytics
 * singletons.
 */
package sg.com.brabera.mcdonalds.activity.menu;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.Calendar;
import java.util.List;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.Dimens;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.order.CategoryGridAdapter;
import sg.com.brabera.mcdonalds.activity.order.OrderProductActivity;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.StoreInfoCache;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.task.UpdateBrowseMenuTask;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.CalendarUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.MarketUtils.Daypart;
import sg.com.brabera.mcdonalds.util.MarketUtils.DialingCode;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.DisplayCategory;
import sg.com.brabera.wos.rests.v2.data.business.StoreInfo;

public class BrowseMenuActivity extends BaseFragmentActivity {

    /**
     * Callback for a category tapped before the browse menu has loaded: it remembers the tapped
     * position and opens that category only when the load ends without error. On error it shows a
     * toast and does not navigate.
     */
    private class CategorySelectTask extends TaskCallback<Void> {

        /**
         * Grid position of the tapped category, passed on unchanged as the CATEGORY_ID extra.
         */
        int i;

        public CategorySelectTask(int i) {
            super(BrowseMenuActivity.this);
            this.i = i;
        }

        @Override
        protected void onComplete(Throwable result, Void data) {
            // A null Throwable means the menu load succeeded.
            if (result == null) {
                Intent intent = new Intent(BrowseMenuActivity.this.getBaseContext(), BrowseMenuCategoryActivity.class);
                intent.putExtra(RequestParam.CATEGORY_ID.name(), i);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                BrowseMenuActivity.this.startActivity(intent);

            } else {
                Toast.makeText(BrowseMenuActivity.this.getBaseContext(), StringUtils.getErrorMessage(result), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void initContent(Bundle savedState) {
        // The market id is compared with DialingCode codes both here and in refreshMenu to choose
        // market-specific layout and behaviour.
        int marketId = AppConfig.getIntegerSetting(ConfigKey.market_id);

        // Google analytics add custom dimension
        if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)) {
            // The custom dimension is set only when the GTM setting is on and Analytics is
            // enabled.
            if (Analytics.getInstance().isEnabled()) {
                Analytics.getInstance().getTracker().setCustomDimension("user_type", "browse-only");
            }
        }

        // UAE gets its own layout. refreshMenu looks up the same view ids whatever the market and
        // calls methods on them, so both layouts must define those views.
        if (marketId == DialingCode.UAE.getCode()) {
            setContentView(LayoutIds.activity_browse_menu_ae);
        } else {
            setContentView(LayoutIds.activity_browse_menu);
        }
    }

    @Override
    protected void refreshOnResume() {
        // GTM/Google Analytics tracking
        if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)) {
            if (Analytics.getInstance().isEnabled()) {
                Analytics.getInstance().trackScreen("Menu Categories");
            }
        }

        // Rebuilds the action bar menu through onCreateOptionsMenu. refreshMenu then runs on every
        // resume, so the grid, title and hours are rebuilt each time the screen returns.
        invalidateOptionsMenu();
        refreshMenu();
    }

    public void refreshMenu() {
        Drawable drawable;

        // The Cyprus Greek locale uses its own tab icon
        if (LocaleUtils.getCurrentLanguageTag().equals("el-CY")) {
            drawable = getResources().getDrawable(DrawableResources.nav_cy_menu_red);
        } else {
            drawable = getResources().getDrawable(DrawableResources.nav_menu_active);
        }

        // Marks the menu tab as active with the icon chosen above and red text.
        TextView menuBtn = (TextView) findViewById(ViewIds.tabMenu);
        TextView menuTxt = (TextView) findViewById(ViewIds.tabMenuText);

        menuBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        menuTxt.setTextColor(getResources().getColor(ColourResources.red));

        // GTM/Google Analytics - screenView tracking
        if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled) && !Analytics.getInstance().isEnabled()) {
            // This push runs only when the GTM setting is on and Analytics is not enabled, which
            // is the reverse of the check in refreshOnResume, so with GTM on one of the two
            // records the screen view.
            TagManager tagManager = TagManager.getInstance(this);
            DataLayer dataLayer = tagManager.getDataLayer();
            dataLayer.pushEvent("openScreen", DataLayer.mapOf("customerType",
                    CustomerFacade.getInstance().getCustomerType(), "loginStatus",
                    CustomerFacade.getInstance().getLoginStatus(), "screenName", "BrowseMenuScreen"));
        }

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // With the DISPLAY_SHOW_HOME mask, only the show-home flag is cleared. The home-as-up flag
        // set on the line above is kept.
        getActionBar().setDisplayOptions(0,
                ActionBar.DISPLAY_SHOW_HOME);

        // Everything below runs only when the registry's menu data is a StoreInfoCache. Otherwise
        // the grid, title and hours labels are left as they are.
        if (DataRegistry.selectMenuData() instanceof StoreInfoCache) {

            final StoreInfoCache storeInfoCache = (StoreInfoCache) DataRegistry.selectMenuData();

            // A load starts only when the menu is not loaded and no UpdateBrowseMenuTask is
            // running or pending, so repeated resumes do not queue duplicate network loads. The
            // null callback means nothing is told when this load ends.
            if (!OrderMenuController.getInstance().isBrowseMenuLoaded()) {
                UpdateBrowseMenuTask updateMenuTask = AsyncTaskExecutor
                        .<UpdateBrowseMenuTask>getRunningTask(UpdateBrowseMenuTask.class);
                if (updateMenuTask == null || updateMenuTask.getStatus() == AsyncTask.Status.FINISHED) {
                    // Load the browse menu if it isn't loaded and no load is running
                    AsyncTaskExecutor.executeByNetworkPool(new UpdateBrowseMenuTask(null),
                            new UpdateBrowseMenuTask.DeliveryTimeParams(null));
                }
            }

            final GridView gridview = (GridView) findViewById(ViewIds.gridview);

            final StoreInfo storeInfo = storeInfoCache.getStoreInfo();

            // The adapter is built from the controller's list as it stands now. It is replaced
            // only when refreshMenu runs again, for example after changeMenu's reload succeeds or
            // on the next resume.
            List<DisplayCategory> displayCats = OrderMenuController.getInstance()
                    .getDisplayCategories();

            // The store's current basic day part is handed to the adapter together with the
            // categories.
            gridview.setAdapter(new CategoryGridAdapter(this, displayCats, storeInfo
                    .getBasicDayPart()));
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int i, long id) {

                    // Checked again at click time because the load started in refreshMenu may have
                    // finished since the grid was filled.
                    if (!OrderMenuController.getInstance().isBrowseMenuLoaded()) {
                        // Load the menu first, then open the category
                        CategorySelectTask task = new CategorySelectTask(i);

                        UpdateBrowseMenuTask updateMenuTask = AsyncTaskExecutor
                                .<UpdateBrowseMenuTask>getRunningTask(UpdateBrowseMenuTask.class);
                        // A new load is started only when none is active. Otherwise the tap's
                        // callback is handed to the running task through setCallback, so one load
                        // serves both the screen and the tap.
                        if (updateMenuTask == null || updateMenuTask.getStatus() == AsyncTask.Status.FINISHED) {
                            AsyncTaskExecutor.executeByNetworkPool(new UpdateBrowseMenuTask(task),
                                    new UpdateBrowseMenuTask.DeliveryTimeParams(null));
                        } else {
                            updateMenuTask.setCallback(task);
                        }

                    } else {

                        // Guard against an out-of-range position
                        if (i < OrderMenuController.getInstance().getDisplayCategories().size()) {
                            // GTM/Google Analytics tracking
                            String categoryName = OrderMenuController.getInstance()
                                    .getDisplayCategories().get(i).getCategoryName();
                            if (Analytics.getInstance().isEnabled()) {
                                Analytics.getInstance().trackEvent("menu", categoryName, "category_click");
                            }
                            Intent intent = new Intent(getBaseContext(),
                                    BrowseMenuCategoryActivity.class);
                            // The category id sent on is the grid position, an index into
                            // getDisplayCategories, not an id from the catalog.
                            intent.putExtra(RequestParam.CATEGORY_ID.name(), i);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        }
                    }
                }
            });

            // Handle the case where a product is specified in the activity
            Intent intent = getIntent();
            // A caller can pass PRODUCT_CODE to jump straight to a product. The extra stays on the
            // activity's own intent, so this check repeats on every refreshMenu call.
            String productCode = intent.getStringExtra(RequestParam.PRODUCT_CODE.name());

            if (!StringUtils.isEmpty(productCode)) {
                // Only the local variable is reassigned; the activity's intent from getIntent is
                // unchanged.
                intent = new Intent(this, OrderProductActivity.class);

                intent.putExtra(RequestParam.PRODUCT_CODE.name(), productCode);

                startActivity(intent);
            }

            // Assuming we are browsing the products, update the day part in the interface.
            String activityTitle = getString(StringResourceIds.tab_browse_menu);
            // The title names the store's current day part and timeGroupNameLabel names the other
            // one. Example: when getBasicDayPart equals the BREAKFAST code, the title is the
            // breakfast title and the label shows the regular title. In any other day part the
            // title is regular and the label shows breakfast.
            String menuName;
            String menuNameBreakfast = getString(StringResourceIds.browse_title_breakfast);
            String menuNameRegular = getString(StringResourceIds.browse_title_regular);
            TextView timeGroupNameLabel = (TextView) findViewById(ViewIds.time_group_name_label);
            int marketId = AppConfig.getIntegerSetting(ConfigKey.market_id);

            // UAE uses the "top" string variants for the action bar title. Its label texts match
            // those of the other markets.
            if (marketId == DialingCode.UAE.getCode()) {
                if (storeInfo.getBasicDayPart().intValue() == Daypart.BREAKFAST.getCode()) {
                    menuName = getString(StringResourceIds.browse_title_top_breakfast);
                    menuNameRegular = getString(StringResourceIds.browse_title_regular);
                    timeGroupNameLabel.setText(menuNameRegular);
                } else {
                    menuName = getString(StringResourceIds.browse_title_top_regular);
                    menuNameBreakfast = getString(StringResourceIds.browse_title_breakfast);
                    timeGroupNameLabel.setText(menuNameBreakfast);
                }
            } else {
                if (storeInfo.getBasicDayPart().intValue() == Daypart.BREAKFAST.getCode()) {
                    menuName = getString(StringResourceIds.browse_title_breakfast);
                    menuNameRegular = getString(StringResourceIds.browse_title_regular);
                    timeGroupNameLabel.setText(menuNameRegular);
                } else {
                    menuName = getString(StringResourceIds.browse_title_regular);
                    menuNameBreakfast = getString(StringResourceIds.browse_title_breakfast);
                    timeGroupNameLabel.setText(menuNameBreakfast);
                }
            }

            // menuName is assigned in all four branches above, so it is always set by this point.
            getActionBar().setTitle(StringUtils.formatTitle(menuName));

            // set menu hours
            String storeHoursBreakfast = OrderMenuController.getInstance().getStoreHoursText(this,
                    Daypart.BREAKFAST.getCode());
            TextView timeGroupHoursLabel = (TextView) findViewById(
                    ViewIds.time_group_hours_label_breakfast);
            timeGroupHoursLabel.setText(storeHoursBreakfast);

            String storeHoursRegular = OrderMenuController.getInstance().getStoreHoursText(this,
                    Daypart.LUNCH.getCode());
            // The two hours texts are compared as strings. When they are equal, UAE still shows
            // the regular row and the other markets hide it, leaving only the breakfast row. When
            // they differ, both rows are shown.
            if (storeHoursBreakfast.equals(storeHoursRegular)) {
                if (marketId == DialingCode.UAE.getCode()) {
                    View hoursLabelRegular = findViewById(
                            ViewIds.time_group_name_hours_label_regular);
                    hoursLabelRegular.setVisibility(View.VISIBLE);
                    TextView timeGroupHoursLabelRegular = (TextView) findViewById(
                            ViewIds.time_group_hours_label_regular);
                    timeGroupHoursLabelRegular.setVisibility(View.VISIBLE);
                    timeGroupHoursLabelRegular.setText(storeHoursRegular);
                } else {
                    View hoursLabelRegular = findViewById(
                            ViewIds.time_group_name_hours_label_regular);
                    hoursLabelRegular.setVisibility(View.GONE);
                    TextView timeGroupHoursLabelRegular = (TextView) findViewById(
                            ViewIds.time_group_hours_label_regular);
                    timeGroupHoursLabelRegular.setVisibility(View.GONE);
                }
            }
            else {
                View hoursLabelRegular = findViewById(
                        ViewIds.time_group_name_hours_label_regular);
                hoursLabelRegular.setVisibility(View.VISIBLE);
                TextView timeGroupHoursLabelRegular = (TextView) findViewById(
                        ViewIds.time_group_hours_label_regular);
                timeGroupHoursLabelRegular.setVisibility(View.VISIBLE);
                timeGroupHoursLabelRegular.setText(storeHoursRegular);
            }

            // This runs after the day-part and hours setup above, so for these six markets it
            // overrides it. The day-part switch is disabled, the label is fixed to the regular
            // title, and only the regular hours are shown.
            if (marketId == DialingCode.RIYADH.getCode() ||
                    marketId == DialingCode.JEDDAH.getCode() || 
                    marketId == DialingCode.QATAR.getCode() || 
                    marketId == DialingCode.LEBANON.getCode() || 
                    marketId == DialingCode.CYPRUS.getCode() ||
                    marketId == DialingCode.DELHI.getCode()) {
                View daypartSelectorLayout = findViewById(ViewIds.topBar);
                // The empty listener replaces any click listener already on the top bar, so taps
                // on it do nothing.
                daypartSelectorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks on the day part bar are ignored for these markets
                    }
                });
                findViewById(ViewIds.browse_nav_next).setVisibility(
                        View.GONE);
                // The setText(int) overload takes a string resource id and shows that string, not
                // the number.
                timeGroupNameLabel.setText(StringResourceIds.browse_title_regular);
                // The view's existing LayoutParams object is changed in place to set its right
                // margin to the activity's horizontal margin.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeGroupNameLabel.getLayoutParams();
                params.rightMargin = (int) getResources().getDimension(Dimens.activity_horizontal_margin);
                View hoursLabelBreakfast = findViewById(
                        ViewIds.time_group_name_hours_label_breakfast);
                hoursLabelBreakfast.setVisibility(View.GONE);
                timeGroupHoursLabel = (TextView) findViewById(
                        ViewIds.time_group_hours_label_breakfast);
                timeGroupHoursLabel.setVisibility(View.GONE);
                View hoursLabelRegular = findViewById(
                        ViewIds.time_group_name_hours_label_regular);
                hoursLabelRegular.setVisibility(View.VISIBLE);
                TextView timeGroupHoursLabelRegular = (TextView) findViewById(
                        ViewIds.time_group_hours_label_regular);
                timeGroupHoursLabelRegular.setVisibility(View.VISIBLE);
                timeGroupHoursLabelRegular.setText(storeHoursRegular);
            }

        }

    }

    /**
     * Only the action bar home item is handled, and it leaves with a cancel result through
     * NavigationHelper. Any other id is ignored.
     */
    public void handleOptionsItem(int itemId) {
        switch (itemId) {
            case android.R.id.home:
                NavigationHelper.cancelWithResult(this);
                break;
        }
    }

    /**
     * Switches the browse menu to the other day part. It works out when that day part next starts,
     * adds the advance-order buffer, and reloads the menu for that time. It reads StoreInfoCache
     * from the registry just as refreshMenu does.
     */
    public void changeMenu(View view) {

        StoreInfoCache cache = (StoreInfoCache) DataRegistry.selectMenuData();

        StoreInfo info = cache.getStoreInfo();

        Calendar calendar = CalendarUtils.now();
        boolean isWeekend = CalendarUtils.isWeekend(calendar.get(Calendar.DAY_OF_WEEK));

        String startHour;

        Integer hourValue;

        final int marketId = AppConfig.getIntegerSetting(ConfigKey.market_id);

        // In breakfast, the target is the regular start hour on the same day, using the weekend
        // setting when today counts as a weekend.
        if (info.getBasicDayPart() == Daypart.BREAKFAST.getCode()) {
            startHour = AppConfig.getSetting(ConfigKey.store_regular_startHour);
            String startHour_weekend = AppConfig
                    .getSetting(ConfigKey.store_regular_startHour_weekend);

            hourValue = StringUtils.parseInteger(isWeekend ? startHour_weekend : startHour);

        } else {

            // Outside breakfast, the target is the next breakfast on a later date. Vietnam always
            // moves one day ahead.
            if (marketId == DialingCode.VIETNAM.getCode()) {
                calendar.add(Calendar.DATE, 1);

            } else {
                int currentDay = Integer.valueOf(calendar.get(Calendar.DAY_OF_WEEK));

                // Day offsets: Sunday +6 lands on Saturday, Friday +3 lands on Monday, and
                // Saturday and every other day +1 land on the next day.
                switch (currentDay) {
                    case Calendar.SUNDAY:
                        calendar.add(Calendar.DATE, 6);
                        break;
                    case Calendar.FRIDAY:
                        calendar.add(Calendar.DATE, 3);
                        break;
                    case Calendar.SATURDAY:
                        calendar.add(Calendar.DATE, 1);
                        break;
                    default:
                        calendar.add(Calendar.DATE, 1);
                        break;
                }
            }

            startHour = AppConfig.getSetting(ConfigKey.store_breakfast_startHour);

            String startHour_weekend = AppConfig
                    .getSetting(ConfigKey.store_breakfast_startHour_weekend);

            // The weekend test is run again for the target date, since that date decides which
            // start-hour setting applies. Example: from Friday the date moves to Monday, so the
            // weekday breakfast hour is used unless isWeekend counts Monday as a weekend.
            isWeekend = CalendarUtils.isWeekend(calendar.get(Calendar.DAY_OF_WEEK));

            hourValue = StringUtils.parseInteger(isWeekend ? startHour_weekend : startHour);
        }

        // Any negative result is taken to mean no valid hour could be parsed from the setting.
        if (hourValue > -1) {

            // Only the hour is set; minutes and seconds keep the values they had from now().
            // Example: on a Tuesday at 14:20 outside breakfast, with a weekday breakfast start of
            // 6 and a buffer of 15, the target becomes Wednesday 06:35.
            calendar.set(Calendar.HOUR_OF_DAY, hourValue);

            // Add the configured advance order buffer
            int buffer = AppConfig.getIntegerSetting(ConfigKey.advance_order_start_buffer_minute);
            // Calendar.add carries over into the hour or the day when the buffer pushes the
            // minutes past 59.
            calendar.add(Calendar.MINUTE, buffer);

            // On success refreshMenu rebuilds the grid, title and hours for the new day part. On
            // failure it shows a toast and leaves the screen unchanged.
            TaskCallback<Void> callback = new TaskCallback<Void>(this) {
                @Override
                protected void onComplete(Throwable result, Void data) {
                    if (result == null) {
                        refreshMenu();
                    } else {
                        Toast.makeText(BrowseMenuActivity.this, StringUtils.getErrorMessage(result),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            };

            // set new delivery time
            UpdateBrowseMenuTask updateMenuTask = new UpdateBrowseMenuTask(callback);
            // The computed calendar becomes the delivery time for the reload, where refreshMenu's
            // loads pass null.
            UpdateBrowseMenuTask.DeliveryTimeParams params = new UpdateBrowseMenuTask.DeliveryTimeParams(calendar);
            AsyncTaskExecutor.executeByNetworkPool(updateMenuTask, params);
        } else {
            // When no valid hour can be parsed, no reload is started; the method logs and shows a
            // generic error.
            LogUtils.logInfo(BrowseMenuActivity.class,
                    "Unable to parse and get a valid hourValue");
            Toast.makeText(getBaseContext(), getString(StringResourceIds.error_default),
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(LayoutResources.browse_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        handleOptionsItem(item.getItemId());
        // Returns true for every item, even ids that handleOptionsItem ignores.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

}
