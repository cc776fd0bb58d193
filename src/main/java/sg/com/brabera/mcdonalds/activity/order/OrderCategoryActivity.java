/*
 * Shows the order menu as one swipeable page per display category, with a matching action bar tab
 * for each, and reports screen views, product impressions and product clicks to analytics.
 * initContent closes the screen if the menu is not loaded. Otherwise it builds
 * CategoryPagerAdapter from OrderMenuController's display categories, adds one tab per page, and
 * keeps pager and tabs in step: a swipe selects the tab, and a tab selection moves the pager. Tab
 * callbacks write the static selectedPosition and categoryIndex, which the static nested
 * ProductListFragment reads when it tracks a click and opens OrderProductActivity. Tracking goes
 * either to Analytics bundles or to the Tag Manager data layer, chosen by isBundleTrackingEnabled,
 * and tab tracking only starts once tabsReady is set. Action bar items, the hardware menu key and
 * the popup menu all route through handleMenuItem.
 */
package sg.com.brabera.mcdonalds.activity.order;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.favouriteOrder.FavouriteOrderActivity;
import sg.com.brabera.mcdonalds.app.BaseFragment;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.AssetTypefaceSpan;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.DisplayCategory;
import sg.com.brabera.wos.rests.v2.data.business.Product;

/**
 * Order menu for the selected category, showing its products in a ViewPager.
 * 
 */
@SuppressWarnings("deprecation")
public class OrderCategoryActivity extends BaseFragmentActivity implements ActionBar.TabListener {

    /**
     * Static so the static nested fragment can reach the Tag Manager data layer through it; every
     * initContent overwrites it with the newest instance.
     */
    private static Context activityContext;
    /**
     * Filled once in initContent from OrderMenuController; tab positions, pager pages and
     * categoryIndex all index into this list.
     */
    private List<DisplayCategory> categories;
    private CategoryPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Position of the tab last selected or reselected; onActivityResult moves the pager back to
     * it.
     */
    private static int selectedPosition;
    /**
     * Static so ProductListFragment can read it: the tab position last chosen. It is used to look
     * up the category name for tracking and is sent to OrderProductActivity as the CATEGORY_ID
     * extra.
     */
    private static int categoryIndex;
    /**
     * Guards the one-time screen push in onTabReselected; being static it is shared by all
     * instances, and initContent and onDestroy reset it to false.
     */
    private static boolean gtmScreenTracked;
    /**
     * Stays false while tabs are being added, so tab callbacks fired during setup push no
     * tracking; it becomes true just before the initial page is chosen.
     */
    private boolean tabsReady;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Set before the early-finish check, so the static context is updated even when the screen
        // closes at once.
        activityContext =this;
    	tabsReady = false;
        // Without a loaded menu there are no categories to page through, so the activity closes
        // before any layout is inflated.
        if (!OrderMenuController.getInstance().isMenuLoaded()) {
            finish();
            return;
        }
        gtmScreenTracked = false;
        setContentView(LayoutIds.activity_order_menu_category);

    	/**
    	 * Push Order Category Screen entering
    	 */
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
    		// Skipped when bundle tracking is on; in that case refreshOnResume records the screen
    		// through trackScreen.
    		if (Analytics.getInstance().isBundleTrackingEnabled() == false) {
    			TagManager.getInstance(this).getDataLayer().pushEvent("openScreen", DataLayer.mapOf(
    					"customerType", CustomerFacade.getInstance().getCustomerType(),
    					"loginStatus", CustomerFacade.getInstance().getLoginStatus(),
    					"screenName", "OrderCategoryScreen"));
    		}
        	LogUtils.logDebug(OrderCategoryActivity.class, "GTM: OrderCategoryScreen");
        }

    	ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // API 18 and below get the custom home icon; newer versions clear only the
        // DISPLAY_SHOW_HOME bit, which leaves the up arrow enabled above.
        if (Build.VERSION.SDK_INT <= 18) {
            actionBar.setIcon(DrawableResources.ab_icon_4_3);
        } else {
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
        }

        // Must be set before the adapter is attached, because getCount and getPageTitle read this
        // field.
        categories = OrderMenuController.getInstance().getDisplayCategories();

        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(ViewIds.pager);
        viewPager.setAdapter(pagerAdapter);

        // Tabs are added in adapter order, so tab i and page i always name the same category.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // The tag is built as language-country, e.g. Vietnamese in Vietnam gives "vi-VN". Only
            // the two listed tags get the OpenSans condensed font; every other locale gets the
            // other asset font. The tag is recomputed on each pass of the loop.
            String currentLocale = getResources().getConfiguration().locale.getLanguage() + "-" + getResources().getConfiguration().locale.getCountry();
            if (currentLocale.equals("vi-VN") || currentLocale.equals("el-CY")) {
                ActionBar.TabListener menuListener = this;
                SpannableString spannableString = StringUtils.applySpan(pagerAdapter.getPageTitle(i).toString(), new AssetTypefaceSpan(this, "fonts/OpenSans-CondBold.ttf"));
                actionBar.addTab(actionBar.newTab().setText(spannableString).setTabListener(menuListener));
            } else {
                ActionBar.TabListener menuListener = this;
                SpannableString spannableString = StringUtils.applySpan(pagerAdapter.getPageTitle(i).toString(), new AssetTypefaceSpan(this, "fonts/flamacondensed-medium-webfont.ttf"));
                actionBar.addTab(actionBar.newTab().setText(spannableString).setTabListener(menuListener));
            }
        }

        // Update the ActionBar Navigation selection when pages are selected
        ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

            // Selecting the tab calls onTabSelected, whose setCurrentItem then targets the page
            // that is already showing, so the two listeners do not loop.
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        };

        viewPager.setOnPageChangeListener(pageChangeListener);

        // Select the initial category
        Intent intent = getIntent();
        // Despite the name, this extra is used as a page position and defaults to 0, the first
        // category.
        int selectedCategStringId =
                intent.getIntExtra(MarketUtils.RequestParam.CATEGORY_ID.name(), 0);
        categoryIndex = selectedCategStringId;
        // Set before setCurrentItem, so the page change below and the tab selection it causes do
        // push tracking.
        tabsReady = true;
        // When the page actually changes, onPageSelected selects the tab, and onTabSelected then
        // pushes the screen and impressions.
        viewPager.setCurrentItem(selectedCategStringId, true);

        // When the pager stays on the same page, as with position 0 whose tab was already selected
        // while tabs were added, select() on the selected tab calls onTabReselected. That is where
        // the first tab's screen is pushed.
        actionBar.getTabAt(viewPager.getCurrentItem()).select();
        selectedPosition = viewPager.getCurrentItem();
    }

    @Override
    protected void refreshOnResume() {
        // Runs on every resume, so the screen is tracked again each time the user comes back;
        // categoryIndex still holds the last chosen tab.
        if(Analytics.getInstance().isBundleTrackingEnabled() == true) {
            Analytics.getInstance().trackScreen("Menu-" + categories.get(categoryIndex).getCategoryName());
        }
        // Leaves once the order is no longer ready; otherwise the options menu is rebuilt so that
        // onPrepareOptionsMenu refreshes the cart icon.
        if (!OrderService.getInstance().isOrderReady()) {
            finish();
        } else {
            invalidateOptionsMenu();
        }
    }

    /**
     * Shared by the action bar, the popup menu and the hardware menu key; ids that match no branch
     * do nothing. Home returns to the order screen through NavigationHelper, and the cart opens
     * checkout.
     */
    public void handleMenuItem(int id) {
        if (id == android.R.id.home) {
            NavigationHelper.openOrderWithBackStack(OrderCategoryActivity.this);
        } else if (id == ViewIds.action_cart) {
            NavigationHelper.openCheckout(OrderCategoryActivity.this);
        } else if (id == ViewIds.action_change_delivery) {
            // The delivery and favourites screens are both started without a transition animation.
            Intent intent = new Intent(this, SelectDeliveryDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (id == ViewIds.action_favourites) {
            Intent intent = new Intent(this, FavouriteOrderActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (id == ViewIds.action_overflow) {
            // Anchors the popup to the overflow action's view.
            showPopup(findViewById(id));
        } else if (id == ViewIds.action_favourites) {
            NavigationHelper.openFavouriteOrders(OrderCategoryActivity.this);
        } else if (id == ViewIds.action_change_delivery) {
            NavigationHelper.openSelectDelivery(OrderCategoryActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK, and any other request code, return the pager to
        // selectedPosition; request code 1 with any other result goes to the first page.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                viewPager.setCurrentItem(selectedPosition);
            } else {
                viewPager.setCurrentItem(0); // First Tab
            }
        } else {
            viewPager.setCurrentItem(selectedPosition);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(LayoutResources.order_menu_category, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared flag lets the next instance push its first-tab screen again.
        gtmScreenTracked = false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the same popup as the overflow action; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showPopup(findViewById(ViewIds.action_overflow));
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always reports the item as consumed, even for ids that handleMenuItem ignores.
        int id = item.getItemId();
        handleMenuItem(id);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem cartMenuItem = menu.findItem(ViewIds.action_cart);
        // The icon resource comes from the controller, so it reflects the cart each time the menu
        // is prepared, e.g. after invalidateOptionsMenu in refreshOnResume.
        cartMenuItem.setIcon(OrderMenuController.getInstance().getCartIconResId());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
    	// Keeps the pager and the shared positions in step with the tab, as onTabSelected does.
    	viewPager.setCurrentItem(arg0.getPosition());
        selectedPosition = arg0.getPosition();
        categoryIndex = arg0.getPosition();

        /**
    	 * Push Order Category Screen for menu
    	 */
        if (gtmScreenTracked == false && selectedPosition == 0) {
            if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled) && tabsReady) {
                // The flag is set only when tracking actually runs, so a reselect while Tag
                // Manager is off, or before setup finishes, leaves it false.
                gtmScreenTracked = true;
                if(Analytics.getInstance().isBundleTrackingEnabled() == true) {
                    Analytics.getInstance().trackScreen("Menu-" + categories.get(categoryIndex).getCategoryName());
                } else {
                    TagManager.getInstance(this).getDataLayer().pushEvent("openScreen", DataLayer.mapOf(
                            "customerType", CustomerFacade.getInstance().getCustomerType(),
                            "loginStatus", CustomerFacade.getInstance().getLoginStatus(),
                            "screenName", "OrderCategoryScreen-" + categories.get(categoryIndex).getCategoryName()));
                }
                String categoryName = categories.get(categoryIndex).getCategoryName();
                LogUtils.logDebug(OrderCategoryActivity.class, "GTM: OrderCategoryScreen - " + categoryName);
            }

            /**
             * Push GTM Data Layer ProductImpression
             */
            if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled) && tabsReady) {
                // Filter out invisible products
                List<Product> products = OrderMenuController.getInstance().getProductsByDayPart(
                        categories.get(categoryIndex).getCategoryId());
                // Only products the controller marks visible are reported, the same filter
                // ProductListFragment uses for its list.
                List<Product> productVisibleList = new ArrayList<>();

                for (Product product : products) {
                    if (OrderMenuController.getInstance().isProductVisible(product)) {
                        productVisibleList.add(product);
                    }
                }

                DataLayer dataLayer = TagManager.getInstance(activityContext).getDataLayer();
                List<Map<String, Object>> impressions = new ArrayList<>();
                int position = 0;
                String categoryName = OrderMenuController.getInstance().getDisplayCategories()
                        .get(categoryIndex).getCategoryName();
                // Bundle path: positions are 1-based and at most 30 items are sent, e.g. 45
                // visible products give indexes 1 to 30. The data layer path below numbers from 0
                // with no cap.
                if (Analytics.getInstance().isBundleTrackingEnabled() == true) {
                    Bundle categoryBundle = new Bundle();
                    ArrayList<Bundle> firebaseImpressions = new ArrayList<Bundle>(30);
                    for (Product product : productVisibleList) {
                        // The category name is stamped on each product before its bundle is built.
                        product.setCategoryName(categoryName);
                        Bundle productBundle = Analytics.getInstance().createProductBundle(product);
                        position = position + 1;
                        productBundle.putLong("index", position);
                        firebaseImpressions.add(productBundle);
                        // position is incremented before this check, so the loop stops right after
                        // adding the 30th bundle.
                        if (position >= 30) {
                            break;
                        }
                    }
                    categoryBundle.putParcelableArrayList("items", firebaseImpressions);
                    categoryBundle.putString("item_list", categoryName);

                    Analytics.getInstance().logEvent("view_item_list", categoryBundle);
                } else {
                    for (Product product : productVisibleList) {
                        // Price is rounded to two places half up, e.g. 3.455 gives "3.46" and 5
                        // gives "5.00"; position is the 0-based order in the visible list.
                        impressions.add(DataLayer.mapOf(
                                "name", product.getCartName(),
                                "id",  product.getProductCode(),
                                "price",  product.getPrice().setScale(2, RoundingMode.HALF_UP).toString(),
                                "brand", "McD",
                                "category", categoryName,
                                "variant", product.getVariationName(),
                                "list", categoryName,
                                "position", position));
                        position++;
                    }
                    // All impressions go out in one ecomm event under the ecommerce key.
                    dataLayer.pushEvent("ecomm", DataLayer.mapOf("ecommerce", DataLayer.mapOf("impressions", impressions)));
                    // Pushed after the event, this replaces the ecommerce value in the data layer
                    // model with the string "null", so the impressions are not merged into later
                    // pushes.
                    dataLayer.push("ecommerce", "null");
                }
                LogUtils.logDebug(OrderCategoryActivity.class, "GTM: OrderMenuCategoryTracking ----" + categoryName);
                // In the bundle path impressions stays empty, so this logs "[]".
                String iStr = impressions.toString();
                LogUtils.logDebug(OrderCategoryActivity.class, "GTM: OrderMenuCategoryTracking " + iStr);
            }
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab arg0, FragmentTransaction arg1) {
    	// After a swipe the pager is already on this page, so this call changes nothing; after a
    	// tab tap it moves the pager. The shared positions read by the fragment and
    	// onActivityResult are updated either way.
    	viewPager.setCurrentItem(arg0.getPosition());
        selectedPosition = arg0.getPosition();
        categoryIndex = arg0.getPosition();

        /**
    	 * Push Order Category Screen for menu
    	 */
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled) && tabsReady) {
            // Screen names differ by path: a category "Burgers" gives "Menu-Burgers" for
            // trackScreen and "OrderCategoryScreen-Burgers" for the data layer.
            if(Analytics.getInstance().isBundleTrackingEnabled() == true) {
                Analytics.getInstance().trackScreen("Menu-" + categories.get(categoryIndex).getCategoryName());
            } else {
                TagManager.getInstance(this).getDataLayer().pushEvent("openScreen", DataLayer.mapOf(
                        "customerType", CustomerFacade.getInstance().getCustomerType(),
                        "loginStatus", CustomerFacade.getInstance().getLoginStatus(),
                        "screenName", "OrderCategoryScreen-" + categories.get(categoryIndex).getCategoryName()));
            }
            String categoryName = categories.get(categoryIndex).getCategoryName();
            LogUtils.logDebug(OrderCategoryActivity.class, "GTM: OrderCategoryScreen - " + categoryName);
        }

        /**
         * Push GTM Data Layer ProductImpression
         */
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled) && tabsReady) {
            // Filter out invisible products
            List<Product> products = OrderMenuController.getInstance().getProductsByDayPart(
                    categories.get(categoryIndex).getCategoryId());
            // Same visibility filter as the list shown on the page.
            List<Product> productVisibleList = new ArrayList<>();

            for (Product product : products) {
                if (OrderMenuController.getInstance().isProductVisible(product)) {
                    productVisibleList.add(product);
                }
            }

            DataLayer dataLayer = TagManager.getInstance(activityContext).getDataLayer();
            List<Map<String, Object>> impressions = new ArrayList<>();
            int position = 0;
            // Re-read from the controller rather than the field; both lists are indexed by the
            // same tab position.
            String categoryName = OrderMenuController.getInstance().getDisplayCategories()
                    .get(categoryIndex).getCategoryName();
            // As in onTabReselected, bundle indexes are 1-based and capped at 30, while data layer
            // positions start at 0 and are not capped.
            if (Analytics.getInstance().isBundleTrackingEnabled() == true) {
                Bundle categoryBundle = new Bundle();
                ArrayList<Bundle> firebaseImpressions = new ArrayList<Bundle>(30);
                for (Product product : productVisibleList) {
                    product.setCategoryName(categoryName);
                    Bundle productBundle = Analytics.getInstance().createProductBundle(product);
                    position = position + 1;
                    productBundle.putLong("index", position);
                    firebaseImpressions.add(productBundle);
                    // Stops right after the 30th bundle, since position was already incremented.
                    if (position >= 30) {
                        break;
                    }
                }
                categoryBundle.putParcelableArrayList("items", firebaseImpressions);
                categoryBundle.putString("item_list", categoryName);

                Analytics.getInstance().logEvent("view_item_list", categoryBundle);
            } else {
                for (Product product : productVisibleList) {
                    impressions.add(DataLayer.mapOf(
                            "name", product.getCartName(),
                            "id",  product.getProductCode(),
                            "price",  product.getPrice().setScale(2, RoundingMode.HALF_UP).toString(),
                            "brand", "McD",
                            "category", categoryName,
                            "variant", product.getVariationName(),
                            "list", categoryName,
                            "position", position));
                    position++;
                }
                dataLayer.pushEvent("ecomm", DataLayer.mapOf("ecommerce", DataLayer.mapOf("impressions", impressions)));
                // Follows the event push, as in onTabReselected, so the impression list is not
                // left under the ecommerce key.
                dataLayer.push("ecommerce", "null");
            }
            LogUtils.logDebug(OrderCategoryActivity.class, "GTM: OrderMenuCategoryTracking ----" + categoryName);
            String iStr = impressions.toString();
            LogUtils.logDebug(OrderCategoryActivity.class, "GTM: OrderMenuCategoryTracking " + iStr);
        }
    }

    /**
     * Nothing to undo when a tab loses selection; the newly selected tab's callback does all the
     * updates.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

    }

    /**
     * Display the action bar popup menu
     */
    public void showPopup(View v) {
    	// Favourites is shown only when the config flag is on and the REST API version is 30082 or
    	// higher, or below 30000. For example, 30050 hides it, while 29999 and 30100 show it.
    	boolean isFavouriteOrderEnabled = false;
        boolean favouriteOrderConfig = AppConfig.isSettingTrue(
                MarketUtils.ConfigKey.mobile_android_enable_favourite_order);
        Integer restapiVersion = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.rest_api_version);
        if (favouriteOrderConfig && (restapiVersion >= 30082 || restapiVersion < 30000)) {
		    isFavouriteOrderEnabled = true;
		}

        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(LayoutResources.order_menu_category_child, popup.getMenu());
        int size = popup.getMenu().size();
        // Every inflated title passes through StringUtils.formatMenuTitle before the popup shows.
        for (int i=0; i < size; i++) {
            MenuItem mi = popup.getMenu().getItem(i);
            mi.setTitle(
                    StringUtils.formatMenuTitle(mi.getTitle().toString())
            );
        }
    	// Set after inflation, so it overrides whatever the menu resource declares.
    	popup.getMenu().findItem(ViewIds.action_favourites).setVisible(isFavouriteOrderEnabled);
        // Popup clicks go through handleMenuItem like action bar items.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                handleMenuItem(id);
                return true;
            }
        });
        popup.show();
    }

    /*
     * The pager adapter that provides fragments for each of the sections (Category).
     *
     * Each page displays a fragment showing the available products in that category.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        /**
         * The support fragment manager passed in holds the page fragments.
         */
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One page per display category; this reads the activity's categories field, so the
            // field must be filled before the adapter is attached.
            return categories.size();
        }

        /**
         * FragmentPagerAdapter asks for a new fragment only when it holds none for that position;
         * the category id travels in the fragment's arguments.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return ProductListFragment.newInstance(categories.get(position).getCategoryId());
        }

        /**
         * An empty name gives an empty title; other names are upper-cased with the locale from
         * LocaleUtils, e.g. "Burgers" gives "BURGERS".
         */
        public CharSequence getPageTitle(int position) {
            Locale locale = LocaleUtils.getDefaultLocale();
            if (StringUtils.isEmpty(categories.get(position).getCategoryName())) {
                return "";
            } else {
                return categories.get(position).getCategoryName().toUpperCase(locale);
            }
        }
    }


    /**
     * A fragment that provides the products list UI for the main activity.
     */
    public static class ProductListFragment extends BaseFragment {
        /**
         * Visible products for this page's category, built in loadProducts; it stays null when the
         * order was not ready.
         */
        private List<Product> products;
        private List<DisplayCategory> categories;

        /**
         * The category id is stored in the arguments bundle, so the framework can rebuild the
         * fragment with it.
         */
        public static ProductListFragment newInstance(int categoryId) {
            ProductListFragment fragment = new ProductListFragment();
            Bundle args = new Bundle();
            args.putInt(MarketUtils.RequestParam.CATEGORY_ID.name(), categoryId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void loadProducts(Bundle savedInstanceState) {
            Bundle args = getArguments();
            // Reads back the id stored by newInstance.
            int categoryId = args.getInt(MarketUtils.RequestParam.CATEGORY_ID.name());

            // When the order is not ready, the host activity is closed instead of loading
            // products.
            if (OrderService.getInstance().isOrderReady()) {
                List<Product> listAllProducts =
                        OrderMenuController.getInstance().getProductsByDayPart(categoryId);

                products = new ArrayList<>();

                // Filter the list to show only the expected menu
                for (Product product : listAllProducts) {
                    // Keeps only products the controller marks visible, the same rule used for
                    // impression tracking.
                    if (OrderMenuController.getInstance().isProductVisible(product)) {
                        products.add(product);
                    }
                }
            } else {
                getActivity().finish();
            }
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
            View view = inflater.inflate(LayoutIds.fragment_product_list, container, false);
            categories = OrderMenuController.getInstance().getDisplayCategories();
            String categoryName = categories.get(categoryIndex).getCategoryName();
            // The adapter is given the list built by loadProducts.
            ProductAdapter productAdapter = new ProductAdapter(getActivity(), products);
            ListView productListView = (ListView) view.findViewById(ViewIds.listView_productList);
            productListView.setAdapter(productAdapter);

            // Track the clicked product and open it
            productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the filtered list, which is the one the adapter shows.
                    Product product = products.get(position);

                    /**
                     * Push GTM Data Layer ProductClick
                     */
                    if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
                        DataLayer dataLayer = TagManager.getInstance(activityContext).getDataLayer();
                        // This local list shadows the products field inside the tracking block;
                        // the product above was already read from the field.
                        List<Map<String, Object>> products = new ArrayList<>();
                        categories = OrderMenuController.getInstance().getDisplayCategories();
                        // The name comes from the static categoryIndex, the tab last chosen in the
                        // activity, not from this fragment's argument.
                        String categoryName = categories.get(categoryIndex).getCategoryName();
                        if (Analytics.getInstance().isBundleTrackingEnabled() == true) {
                            product.setCategoryName(categoryName);
                            Bundle productClicks = Analytics.getInstance().createProductBundle(product);
                            // Bundle path index is 1-based, so the first row is sent as 1; the
                            // event is logged as select_content.
                            productClicks.putLong("index", position+1);
                            Bundle categoryClicks = new Bundle();
                            ArrayList<Bundle> clicks = new ArrayList<>();
                            clicks.add(productClicks);
                            categoryClicks.putParcelableArrayList("items", clicks);
                            categoryClicks.putString("item_list", categoryName);
                            Analytics.getInstance().logEvent("select_content", categoryClicks);
                        } else {
                            products.add(DataLayer.mapOf(
                                    "name", product.getCartName(),
                                    "id", product.getProductCode(),
                                    "price", product.getPrice().setScale(2, RoundingMode.HALF_UP).toString(),
                                    "brand", "McD",
                                    "category", categoryName,
                                    "variant", product.getVariationName()));
                            // The click's action field list is fixed to "Search Results", and the
                            // products list holds the one clicked entry.
                            dataLayer.pushEvent("productClick", DataLayer.mapOf(
                                    "ecommerce", DataLayer.mapOf(
                                            "click", DataLayer.mapOf(
                                                    "actionField", DataLayer.mapOf("list", "Search Results"),
                                                    "products", products))));
                            // Follows the click event, so its product list is not left under the
                            // ecommerce key.
                            dataLayer.push("ecommerce", "null");
                        }

                        // In the bundle path the list is empty, so "[]" is logged.
                        String ecommerceGTMTracking = products.toString();
                        LogUtils.logDebug(getClass(), "GTM: ProductClick " + ecommerceGTMTracking);
                    }

                    // Opens the product screen only when the product is available, not expired and
                    // priced at zero or more, so a 0.00 item opens but a negative price does not;
                    // otherwise a centred long toast is shown.
                    if (OrderMenuController.getInstance().isProductAvailable(product)
                            && product.getPrice().compareTo(BigDecimal.ZERO) >= 0  && !OrderMenuController.getInstance().isProductExpired(product)) {
                        Intent i = new Intent(getActivity(), OrderProductActivity.class);
                        i.putExtra(MarketUtils.RequestParam.PRODUCT_CODE.name(),
                                product.getProductCode());
                        // The tab position, not the category id, is sent under CATEGORY_ID.
                        i.putExtra(MarketUtils.RequestParam.CATEGORY_ID.name(), categoryIndex);
                        startActivityForResult(i, 1);
                    } else {
                        // Display an error message of the product
                        Toast toast = Toast.makeText(getActivity(), getString(StringResourceIds.error_product_unavailable),
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
            return view;
        }
    }
}
