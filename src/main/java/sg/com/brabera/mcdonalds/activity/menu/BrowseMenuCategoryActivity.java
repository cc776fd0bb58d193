/*
 * Shows the loaded order menu as one swipeable page per display category, with a matching
 * action-bar tab for each page, and sends screen and product-impression analytics as tabs change.
 * Tabs and pager are kept in step both ways: a tab callback moves the pager, and a page swipe
 * selects the tab. Tab callbacks write the static selectedCategoryIndex, which the nested
 * product-list fragment reads when a product is tapped. Tapping a product opens the product screen
 * with request code 1, and the returned result decides which page to show again.
 */
package sg.com.brabera.mcdonalds.activity.menu;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.order.ProductAdapter;
import sg.com.brabera.mcdonalds.app.BaseFragment;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.AssetTypefaceSpan;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.DisplayCategory;
import sg.com.brabera.wos.rests.v2.data.business.Product;

/**
 * Hosts the category pager and acts as the tab listener for every tab it adds. initContent must
 * finish before any tab callback can do tracking, because the callbacks check pagerReady.
 */
public class BrowseMenuCategoryActivity extends BaseFragmentActivity implements ActionBar.TabListener {

    /**
     * Static reference to the latest instance, passed to TagManager.getInstance by the tracking
     * code here and in the nested fragment.
     */
    private static Context currentActivity;
    /**
     * Index of the selected tab, shared through a static so the fragment's click handler and
     * refreshOnResume read the same category.
     */
    private static int selectedCategoryIndex;

    private CategoryPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * Last tab position chosen, used by onActivityResult to restore the page after the product
     * screen returns.
     */
    private static int lastPosition;

    private List<DisplayCategory> categories;
    /**
     * Stays false while tabs are being added, so tab callbacks fired during setup skip tracking.
     */
    private boolean pagerReady;
    /**
     * Limits first-tab reselect tracking to once; cleared in initContent and onDestroy.
     */
    private static boolean categoryTracked;

    /**
     * Builds the screen only when the menu is loaded; otherwise the activity closes before any
     * view or field is set up.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {

        currentActivity = this;
        pagerReady = false;
        // Without a loaded menu the categories list would be unavailable, so the activity ends
        // here and the rest of setup is skipped.
        if (!OrderMenuController.getInstance().isMenuLoaded()) {
            // Close when the browse menu is not loaded.
            finish();
            return;
        }
        // Reset for each new instance, so the first-tab reselect path can track once more.
        categoryTracked = false;
        setContentView(LayoutIds.activity_browse_menu_category);

        // When Tag Manager is on but the Analytics wrapper is off, an openScreen event is pushed;
        // DataLayer.mapOf takes alternating key and value arguments.
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled) && !Analytics.getInstance().isEnabled()) {
            TagManager tagManager = TagManager.getInstance(this);
            DataLayer mDataLayer = tagManager.getDataLayer();
            mDataLayer.pushEvent("openScreen", DataLayer.mapOf("customerType", CustomerFacade.getInstance().getCustomerType(), "loginStatus", CustomerFacade.getInstance().getLoginStatus(), "screenName", "BrowseMenuCategoryScreen"));
        }

        // The action bar shows tabs instead of a title, with Up navigation handled by
        // onHomeSelected.
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // API 18 and lower get a fixed icon; newer versions hide the home icon by clearing
        // DISPLAY_SHOW_HOME.
        if (Build.VERSION.SDK_INT <= 18) {
            actionBar.setIcon(DrawableResources.ab_icon_4_3);
        } else {
        	 actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
        }

        // Must be assigned before the adapter is used, since getCount, getItem and formatTitle all
        // read this list.
        categories = OrderMenuController.getInstance().getDisplayCategories();
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(ViewIds.pager);
        viewPager.setAdapter(pagerAdapter);

        // Adds one tab per pager page in the same order, so tab position and page index always
        // match.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {

            Locale locale = getResources().getConfiguration().locale;
            String strDefaultLanguage = locale.getLanguage()
                    + "-" + locale.getCountry();
            Boolean  flag =true;
            // Locale is built as language-country, e.g. "vi-VN"; only vi-VN and el-CY use the
            // OpenSans font, and all other locales use the Flama font.
            if(strDefaultLanguage.equals("vi-VN") || strDefaultLanguage.equals("el-CY") )
             flag = false;
            if(flag){
                SpannableString title =
                        StringUtils.applySpan(pagerAdapter.formatTitle(i).toString(),
                                new AssetTypefaceSpan(this, "fonts/flamacondensed-medium-webfont.ttf"));
                actionBar.addTab(actionBar.newTab().setText(title).setTabListener(this));
            } else {
                SpannableString title =
                        StringUtils.applySpan(pagerAdapter.formatTitle(i).toString(),
                                new AssetTypefaceSpan(this, "fonts/OpenSans-CondBold.ttf"));
                actionBar.addTab(actionBar.newTab().setText(title).setTabListener(this));
            }


        }

        // Set only after all tabs exist, so from here on tab callbacks may track.
        pagerReady = true;
        // Keeps the tab bar in sync when the user swipes between pages.
        viewPager.setOnPageChangeListener(
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        actionBar.setSelectedNavigationItem(position);
                    }
                });
        // The CATEGORY_ID extra is used as a page index here, and it defaults to page 0 when
        // absent.
        int categoryId = this.getIntent().getIntExtra(RequestParam.CATEGORY_ID.name(), 0);
        viewPager.setCurrentItem(categoryId,true);

        // Explicitly selecting the current tab drives the tab callbacks with pagerReady now true;
        // if that tab is already the selected one, the reselect callback runs instead.
        actionBar.getTabAt(viewPager.getCurrentItem()).select();
        lastPosition = viewPager.getCurrentItem();

    }

    /**
     * Tracks the screen for the shared selected category on each resume, then rebuilds the options
     * menu.
     */
    @Override
    protected void refreshOnResume() {
        if (Analytics.getInstance().isEnabled()) {
            Analytics.getInstance().trackScreen("Menu-" + categories.get(selectedCategoryIndex).getCategoryName());
        }
        invalidateOptionsMenu();
    }

    /**
     * Only the Up button is handled; it returns to the order screen with a back stack, and other
     * item ids do nothing.
     */
    public void onHomeSelected(int itemId) {
        switch (itemId) {
            case android.R.id.home:
                NavigationHelper.openOrderWithBackStack(this);
                break;
        }
    }
    
    /**
     * Request code 1 with RESULT_OK restores the last chosen page; with any other result it goes
     * to the first page. Any other request code restores the last page.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) { 
				viewPager.setCurrentItem(lastPosition);
			}else{
				viewPager.setCurrentItem(0);
			}

		} else {
			viewPager.setCurrentItem(lastPosition);
		}
	}

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }
    
    /**
     * Runs when an already selected tab is chosen again, including the explicit select at the end
     * of initContent. It moves the pager and records the position like onTabSelected.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {


        viewPager.setCurrentItem(tab.getPosition());
        lastPosition = tab.getPosition();

        selectedCategoryIndex = tab.getPosition();

        // Tracking here runs only for the first tab, and only once until categoryTracked is reset,
        // e.g. on the initial select of page 0.
        if(!categoryTracked && lastPosition == 0){
            if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled) && pagerReady) {
                categoryTracked = true;
                if (Analytics.getInstance().isEnabled()) {
                    Analytics.getInstance().trackScreen("Menu-" + categories.get(selectedCategoryIndex).getCategoryName());
                } else {
                    TagManager tagManager = TagManager.getInstance(this);
                    DataLayer mDataLayer = tagManager.getDataLayer();
                    mDataLayer.pushEvent("openScreen", DataLayer.mapOf("customerType", CustomerFacade.getInstance().getCustomerType(), "loginStatus", CustomerFacade.getInstance().getLoginStatus(), "screenName", "OrderCategoryScreen-" + categories.get(selectedCategoryIndex).getCategoryName()));
                }
                String categoryName = categories.get(selectedCategoryIndex).getCategoryName();
                LogUtils.logDebug(BrowseMenuCategoryActivity.class, "GTM: OrderCategoryScreen - " + categoryName);
            }
            // Builds the category's product impressions from the day-part product list, keeping
            // only products the controller reports as visible.
            if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled) && pagerReady) {
                List<Product> productList = OrderMenuController.getInstance().getProductsByDayPart(categories.get(selectedCategoryIndex).getCategoryId());
                List<Product> productToTracking = new ArrayList<>();
                //--filter only visible products
                for (Product product : productList) {
                    if (OrderMenuController.getInstance().isProductVisible(product)) {
                        productToTracking.add(product);
                    }
                }
                TagManager tagManager = TagManager.getInstance(currentActivity);
                DataLayer mDataLayer = tagManager.getDataLayer();
                List<Map<String, Object>> productObject = new ArrayList<>();
                String categoryName = OrderMenuController.getInstance().getDisplayCategories().get(selectedCategoryIndex).getCategoryName();

                if(Analytics.getInstance().isEnabled()) {
                    Bundle eventItemList = new Bundle();
                    int count = 0;
                    // The Analytics path sends at most 30 items. count is incremented before it is
                    // stored, so indexes run from 1 to 30, and the loop breaks right after the
                    // thirtieth item.
                    ArrayList eventItemArrayList = new ArrayList(30);
                    for (Product product : productToTracking) {
                        product.setCategoryName(categoryName);
                        Bundle b = Analytics.getInstance().buildProductBundle(product);
                        b.putLong("index", ++count);
                        eventItemArrayList.add(b);
                        if (count >= 30) {
                            break;
                        }
                    }
                    eventItemList.putParcelableArrayList("items", eventItemArrayList);
                    eventItemList.putString("item_list", categoryName);
                    Analytics.getInstance().trackEvent("view_item_list", eventItemList);
                } else {
                    // Tag Manager impressions have zero-based positions and no item cap. Price is
                    // rounded to two places with HALF_UP, e.g. 3.456 becomes "3.46".
                    int position = 0;
                    for (Product product : productToTracking) {
                        productObject.add(
                                DataLayer.mapOf(
                                        "name", product.getCartName(),
                                        "id", product.getProductCode(),
                                        "price", product.getPrice().setScale(2, RoundingMode.HALF_UP).toString(),
                                        "brand", "McD",
                                        "category", categoryName,
                                        "variant", product.getVariationName(),
                                        "list", categoryName,
                                        "position", position++));
                    }

                    // Impressions go under ecommerce.impressions in an "ecomm" event.
                    mDataLayer.pushEvent("ecomm", DataLayer.mapOf(
                            "ecommerce", DataLayer.mapOf(
                                    "impressions", productObject)));
                    // Overwrites the ecommerce key afterwards, so these impressions are not
                    // carried into later data-layer pushes.
                    mDataLayer.push("ecommerce", "null");
                }
                LogUtils.logDebug(BrowseMenuCategoryActivity.class, "GTM: OrderMenuCategoryTracking ----" + categoryName);
                String json = productObject.toString();
                LogUtils.logDebug(BrowseMenuCategoryActivity.class, "GTM: OrderMenuCategoryTracking " + json);
            }
        }

    }

    /**
     * Moves the pager to the tab, records it as the last and shared selected position, then tracks
     * the screen and impressions once setup is complete.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        viewPager.setCurrentItem(tab.getPosition());
        lastPosition = tab.getPosition();

        selectedCategoryIndex = tab.getPosition();

        // Screen tracking uses the Analytics wrapper when it is on; otherwise it pushes openScreen
        // with the category name in the screen name.
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled) && pagerReady) {

            if (Analytics.getInstance().isEnabled()) {
                Analytics.getInstance().trackScreen("Menu-" + categories.get(selectedCategoryIndex).getCategoryName());
            } else {
                TagManager tagManager = TagManager.getInstance(this);
                DataLayer mDataLayer = tagManager.getDataLayer();
                mDataLayer.pushEvent("openScreen", DataLayer.mapOf("customerType", CustomerFacade.getInstance().getCustomerType(), "loginStatus", CustomerFacade.getInstance().getLoginStatus(), "screenName", "BrowseMenuCategoryScreen-" + categories.get(selectedCategoryIndex).getCategoryName()));
            }
            String categoryName = categories.get(selectedCategoryIndex).getCategoryName();
            LogUtils.logDebug(BrowseMenuCategoryActivity.class, "GTM: BrowseMenuCategoryScreen - " + categoryName);
        }
        // Every product returned for the category's day part is added to the impressions here,
        // with no visibility filter.
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled) && pagerReady) {
            List<Product> productList = OrderMenuController.getInstance().getProductsByDayPart(categories.get(selectedCategoryIndex).getCategoryId());
            List<Product> productToTracking = new ArrayList<>();
            for (Product product : productList) {
                productToTracking.add(product);
            }
            TagManager tagManager = TagManager.getInstance(currentActivity);
            DataLayer mDataLayer = tagManager.getDataLayer();
            List<Map<String, Object>> productObject = new ArrayList<>();
            String categoryName = OrderMenuController.getInstance().getDisplayCategories().get(selectedCategoryIndex).getCategoryName();

            // Same 30-item, one-based Analytics payload as in onTabReselected.
            if(Analytics.getInstance().isEnabled()) {
                Bundle eventItemList = new Bundle();
                int count = 0;
                ArrayList eventItemArrayList = new ArrayList(30);
                for (Product product : productToTracking) {
                    product.setCategoryName(categoryName);
                    Bundle b = Analytics.getInstance().buildProductBundle(product);
                    b.putLong("index", ++count);
                    eventItemArrayList.add(b);
                    if (count >= 30) {
                        break;
                    }
                }
                eventItemList.putParcelableArrayList("items", eventItemArrayList);
                eventItemList.putString("item_list", categoryName);
                Analytics.getInstance().trackEvent("view_item_list", eventItemList);
            } else {
                int position = 0;
                for (Product product : productToTracking) {
                    productObject.add(
                            DataLayer.mapOf(
                                    "name", product.getCartName(),
                                    "id", product.getProductCode(),
                                    "price", product.getPrice().setScale(2, RoundingMode.HALF_UP).toString(),
                                    "brand", "McD",
                                    "category", categoryName,
                                    "variant", product.getVariationName(),
                                    "list", categoryName,
                                    "position", position++));
                }

                // Unlike the reselect path, this event also carries eventDetails fields next to
                // the impressions.
                mDataLayer.pushEvent("ecomm",
                        DataLayer.mapOf("eventDetails.catgory", "Ecommerce",
                                "eventDetails.action", "Product Impressions",
                                "eventDetails.label", "null",
                                "eventDetails.value", "0",
                                "ecommerce", DataLayer.mapOf("impressions", productObject)));
                mDataLayer.push("ecommerce", "null");
            }
            LogUtils.logDebug(BrowseMenuCategoryActivity.class, "GTM: BrowseMenuCategoryTracking ----" + categoryName);
            String json = productObject.toString();
            LogUtils.logDebug(BrowseMenuCategoryActivity.class, "GTM: BrowseMenuCategoryTracking " + json);
        }
    }
    
    /**
     * Inflates this screen's options menu; returning true lets it be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate menu resource file.
        getMenuInflater().inflate(LayoutResources.browse_menu_category, menu);
        return true;
    }

    /**
     * Clears the static flag so a later instance can track first-tab reselect again.
     */
    @Override
	protected void onDestroy(){
		super.onDestroy();
        categoryTracked = false;
	}

    /**
     * Every item is passed to onHomeSelected and reported as handled, even ids it ignores.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        onHomeSelected(item.getItemId());
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Creates one product-list fragment per display category, in list order, and supplies tab
     * titles.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page count equals the number of display categories; an empty list gives no pages and no
         * tabs.
         */
        @Override
        public int getCount() {
            return categories.size();
        }

        /**
         * Passes both the category id and its name to the fragment through its arguments.
         */
        @Override
        public Fragment getItem(int position) {
            return CategoryProductsFragment.newInstance(categories.get(position).getCategoryId(),
                    categories.get(position).getCategoryName());
        }

        /**
         * Returns an empty title for an empty name; otherwise it returns the name upper-cased in
         * the app's default locale, e.g. "Burgers" becomes "BURGERS".
         */
        public CharSequence formatTitle(int position) {
            Locale locale = LocaleUtils.getDefaultLocale();
            if (StringUtils.isEmpty(categories.get(position).getCategoryName())) {
                return "";
            }
            return categories.get(position).getCategoryName().toUpperCase(locale);
        }

    }

    /**
     * Lists one category's products; tapping a row tracks the click and opens the product screen.
     */
    public static class CategoryProductsFragment extends BaseFragment {

        private List<Product> products;
        private List<DisplayCategory> categories;
        private String categoryName;

        /**
         * Stores id and name in the arguments Bundle, where loadProducts reads them back.
         */
        public static CategoryProductsFragment newInstance(int categoryId, String categoryName) {
            CategoryProductsFragment productsFragment = new CategoryProductsFragment();

            // Supply Bundle
            Bundle args = new Bundle();
            args.putInt(RequestParam.CATEGORY_ID.name(), categoryId);
            args.putString(RequestParam.CATEGORY_NAME.name(), categoryName);
            productsFragment.setArguments(args);
            return productsFragment;
        }

        /**
         * Reads the category from the arguments and copies the controller's day-part product list
         * into a new list owned by this fragment.
         */
        @Override
        public void loadProducts(Bundle savedInstanceState) {
            int categoryId = getArguments().getInt(RequestParam.CATEGORY_ID.name());
            categoryName = getArguments().getString(RequestParam.CATEGORY_NAME.name());

            List<Product> productList = OrderMenuController.getInstance()
                    .getProductsByDayPart(categoryId);
            products = new ArrayList<Product>();

            for (final Product dataProduct : productList) {
                products.add(dataProduct);
            }
        }

        /**
         * Relies on loadProducts having filled products first, because the adapter and the click
         * handler both use that list.
         */
        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View fragmentView = inflater.inflate(LayoutIds.fragment_product_list, container, false);
            categories = OrderMenuController.getInstance().getDisplayCategories();
            ProductAdapter adapter = new ProductAdapter(getActivity(), products);
            ListView listView = (ListView) fragmentView.findViewById(ViewIds.listView_productList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position,
                        long id) {
                    // The row position indexes products directly, which matches the adapter built
                    // from the same list.
                    Product testsProduct = products.get(position);
                    if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
                        TagManager tagManager = TagManager.getInstance(currentActivity);
                        DataLayer mDataLayer = tagManager.getDataLayer();
                        List<Map<String, Object>> productObject = new ArrayList<>();
                        // The category name comes from the shared selectedCategoryIndex, i.e. the
                        // selected tab, not from this fragment's own arguments.
                        String categoryName = categories.get(selectedCategoryIndex).getCategoryName();

                        if(Analytics.getInstance().isEnabled()){
                            testsProduct.setCategoryName(categoryName);
                            Bundle itemClick = Analytics.getInstance().buildProductBundle(testsProduct);
                            // Analytics indexes are one-based, so the first row is sent as index
                            // 1.
                            itemClick.putLong("index", position + 1);
                            Bundle b = new Bundle();
                            ArrayList arrayList = new ArrayList();
                            arrayList.add(itemClick);
                            b.putParcelableArrayList("items", arrayList);
                            b.putString("item_list", categoryName);
                            Analytics.getInstance().trackEvent("select_content", b);
                        } else {
                            // Tag Manager click payload: one product with its price rounded to two
                            // places, pushed under ecommerce.click with a fixed list name.
                            productObject.add(DataLayer.mapOf(
                                    "name", testsProduct.getCartName(),
                                    "id", testsProduct.getProductCode(),
                                    "price", testsProduct.getPrice().setScale(2, RoundingMode.HALF_UP).toString(),
                                    "brand", "McD",
                                    "category", categoryName,
                                    "variant", testsProduct.getVariationName()));
                            mDataLayer.pushEvent("productClick", DataLayer.mapOf(
                                    "ecommerce",
                                    DataLayer.mapOf("click", DataLayer
                                            .mapOf("actionField", DataLayer.mapOf("list",
                                                    "Search Results"), "products",
                                                    productObject))));
                            mDataLayer.push("ecommerce", "null");
                        }
                        String json = productObject.toString();
                        LogUtils.logDebug(getClass(), "GTM: ProductClick "
                                + json);
                    }

                    // This categoryName is the fragment's field from its arguments, because the
                    // local variable declared inside the tracking block is out of scope here.
                    Intent browseProductIntent = new Intent(getActivity(),
                            BrowseMenuProductActivity.class);
                    browseProductIntent.putExtra(RequestParam.PRODUCT_CODE.name(),
                            testsProduct.getProductCode());
                    browseProductIntent.putExtra(RequestParam.CATEGORY_NAME.name(), categoryName);
                    // Request code 1 is the one onActivityResult checks when choosing which page
                    // to show.
                    startActivityForResult(browseProductIntent, 1);
                }
            });

            return fragmentView;
        }

    }

}
