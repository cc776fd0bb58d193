/*
 * Lists the dimension products of one menu product, looked up in the cached menu data by the
 * product code passed in the intent. initContent loads the product and its dimension list. When
 * there is exactly one entry, it forwards to BrowseMenuProductDetailAddActivity and closes.
 * Otherwise it calls refreshList and hides the info icons, and getItems supplies the rows. The
 * products field filled in initContent is read again by refreshOnResume to decide whether to name
 * the screen for Firebase. The three dialog handlers look the product up again and show its
 * additional info entries filtered by type, while the kcal handler opens a configured URL.
 */
package sg.com.brabera.mcdonalds.activity.menu;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.ItemListActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.ui.item.DividerItem;
import sg.com.brabera.mcdonalds.ui.item.ProductImageItem;
import sg.com.brabera.mcdonalds.ui.item.ProductItem;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.business.AdditionalInfo;
import sg.com.brabera.wos.rests.v2.data.business.Product;

/**
 * Browse Menu Product Activity
 */
public class BrowseMenuProductActivity extends ItemListActivity {
    // --------------------------------------------------------- Member variables

    /** Product object */
    private Product product;

    /**
     * Category name from the intent extra. It is copied onto the main product and onto every
     * dimension product resolved in getItems, so item views and analytics bundles receive it.
     */
    private String categoryName;

    // --------------------------------------------------------- Implemented methods
    List<Product> products = new ArrayList<Product>();

    /**
     * Click handler for the kcal control: looks the product up again by the intent's code, then
     * passes the URL stored under nutrition_info_url to NavigationHelper.openUrlThenFinish along
     * with false.
     */
    public void KcalDialogBtnOnClick(View v1) {
        String productCode = getIntent().getStringExtra(MarketUtils.RequestParam.PRODUCT_CODE.name());
        Product productModel = DataRegistry.selectMenuData().getProduct(productCode);
        List<AdditionalInfo> additionalInfo = productModel.getAdditionalInfos();
        // gets the nutrition info URL from the configuration
        String url = AppConfig.getSetting(MarketUtils.ConfigKey.nutrition_info_url);
        //send the user to the nutrition info page
        NavigationHelper.openUrlThenFinish(this, url, false);
    }

    /**
     * Sets up the screen, or closes at once when the menu has not been loaded, so no layout is set
     * and no menu lookup runs in that case.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Close when the browse menu data has not been loaded first
        if (!OrderMenuController.getInstance().isMenuLoaded())
        {
            // Returning after finish matters: without it the code below would still run and query
            // the menu cache.
            finish();
            return;
        }

        setContentView(LayoutIds.activity_order_menu_product);

        LogUtils.logInfo(BrowseMenuProductActivity.class, "BROWSE MENU PROD ACT");

        // The openScreen event goes to the Tag Manager data layer only when Tag Manager is enabled
        // in config and Firebase analytics is off. With Firebase on, screen naming happens in
        // refreshOnResume instead.
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
            if (!Analytics.getInstance().isFirebaseEnabled())
            {
                TagManager tagManager = TagManager.getInstance(this);
                DataLayer dl = tagManager.getDataLayer();
                dl.pushEvent("openScreen", DataLayer.mapOf(
                        "customerType", CustomerFacade.getInstance().getCustomerType(),
                        "loginStatus", CustomerFacade.getInstance().getLoginStatus(),
                        "screenName", "BrowseMenuProductDimensionScreen"));
            }
        }

        // The extras are keyed by the enum constant names. The product is stamped with the
        // category name before any list rows are built from it.
        String productCode = getIntent().getStringExtra(MarketUtils.RequestParam.PRODUCT_CODE.name());
        categoryName = getIntent().getStringExtra(MarketUtils.RequestParam.CATEGORY_NAME.name());;
        product = DataRegistry.selectMenuData().getProduct(productCode);
        product.setCategoryName(categoryName);

        // Hide the action bar icon
        // Show 'Back' button instead of icon
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // API 18 and below get an explicit action bar icon and clear only the title flag. Newer
        // versions clear both the home and title flags, leaving the up arrow enabled above.
        // setDisplayOptions(0, mask) clears just the bits in mask.
        if (Build.VERSION.SDK_INT <= 18) {
            // Android 4.3 and earlier
            getActionBar().setIcon(DrawableResources.ab_icon_4_3);
            getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        } else {
            // Android 4.4 and later
            getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        // Kept in the field so refreshOnResume can check the count later. For example, a product
        // with one dimension gives size 1 and forwards below, while three dimensions show the
        // list.
        products = DataRegistry.selectMenuData().getDimensionProducts(product);

        // Single dimension: open the detail screen for that one product code, and finish so that
        // back does not return to this list.
        if(products.size() == 1)
        {
            Intent intent = new Intent(this, BrowseMenuProductDetailAddActivity.class);
            intent.putExtra(MarketUtils.RequestParam.PRODUCT_CODE.name(), products.get(0).getProductCode());
            startActivity(intent);
            finish();
        } else {

            // The info icons are hidden instead of being removed from the layout.
            refreshList();

            // All four views must exist in the layout set above; each is hidden on the
            // multi-dimension path.
            ImageView nutritionalInfoIV = (ImageView) findViewById(ViewIds.order_product_nutritional_info);
            ImageView foodInfoIV = (ImageView) findViewById(ViewIds.order_product_food_info);
            ImageView allergenInfoIV = (ImageView) findViewById(ViewIds.order_product_allergen_info);
            TextView kcalTextView = (TextView) findViewById(ViewIds.order_product_nutritional_info_kcal_text);

            nutritionalInfoIV.setVisibility(View.GONE);
            kcalTextView.setVisibility(View.GONE);
            foodInfoIV.setVisibility(View.GONE);
            allergenInfoIV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshOnResume() {

        // The screen is named only when the list is actually shown, that is with more than one
        // dimension product. For example, menu name "Burger" gives "Burger Variant".
        if (Analytics.getInstance().isFirebaseEnabled()) {
            if (products.size() > 1) {
                Analytics.getInstance().setCurrentScreen(product.getMenuName() + " Variant");
            }
        }

        // Makes the framework rebuild the action bar menu through onCreateOptionsMenu.
        invalidateOptionsMenu();
    }

    /**
     * Builds the rows: one image header for the main product, four dividers, then one ProductItem
     * per dimension product. In browse mode every resolved product is listed. Otherwise only those
     * the controller reports as both available and visible are listed. With Firebase on, it also
     * logs a view_item_list event.
     */
    @Override
    protected List<ItemListActivity.ItemView> getItems() {

        ItemView productImageItem = new ProductImageItem(this, product);
        List<ItemView> list = new ArrayList<ItemView>();

        list.add(productImageItem);

        list.add(new DividerItem(this));
        list.add(new DividerItem(this));
        list.add(new DividerItem(this));
        list.add(new DividerItem(this));


        // The dimension list is fetched again here rather than read from the products field.
        List<Product> listTemp = DataRegistry.selectMenuData().getDimensionProducts(product);

        for (Product productM : listTemp) {
            if (productM != null) {
                // Each dimension entry is resolved to the full menu product by its code, and that
                // resolved product is the one shown and stamped with the category.
                Product pInfo = DataRegistry.selectMenuData().getProduct(productM.getProductCode());
                pInfo.setCategoryName(this.categoryName);

                OrderMenuController controller = OrderMenuController.getInstance();
                if (controller.getBrowseMenuMode())
                {
                    if (pInfo != null) {
                        list.add(new ProductItem(this, pInfo));
                    }
                } else {
                    OrderMenuController menuController = OrderMenuController.getInstance();
                    if (pInfo != null && menuController.isProductAvailable(pInfo) && menuController.isProductVisible(pInfo)) {
                        list.add(new ProductItem(this, pInfo));
                    }
                }
            }
        }

        if (Analytics.getInstance().isFirebaseEnabled()) {
            // The cap is 30 impressions. offset is pre-incremented, so indices run from 1 to 30
            // and the loop stops right after adding the 30th. With 45 products, only the first 30
            // are sent.
            final int size = 30;
            int offset = 0;

            Bundle bundle = new Bundle();
            // Impressions come from the unfiltered listTemp, so products left out by the
            // availability and visibility check are still reported.
            List<Product> prods = listTemp;
                final ArrayList<Bundle> productImpressions = new ArrayList<Bundle>(size);
                for (Product prod : prods) {
                    prod.setCategoryName(this.categoryName);
                    Bundle productBundle = Analytics.getInstance().createItemBundle(prod, "", 1);

                    productBundle.putLong("index", ++offset);
                    productImpressions.add(productBundle);
                    if (offset >= size) {
                        break;
                    }
                }
                bundle.putParcelableArrayList("items", productImpressions);
                // The list is named by the main product's menu name.
                bundle.putString("item_list", product.getMenuName());

            Analytics.getInstance().logEvent("view_item_list", bundle);

        }

        return list;
    }


    /**
     * Only the home/up id is acted on, by cancelling through NavigationHelper; any other id does
     * nothing.
     */
    public void handleHomeSelected(int itemId) {
        switch (itemId) {
            case android.R.id.home:
                NavigationHelper.cancelWithResult(this);
                break;
        }
    }


    /**
     * Concatenates, with no separator, the information text of every additional info entry whose
     * type is 3, and shows it under the allergen title. A null or empty list gives an empty
     * message, and the dialog still opens.
     */
    public void allergenDialogBtnOnClick(View v1) {
        String productCode = getIntent().getStringExtra(MarketUtils.RequestParam.PRODUCT_CODE.name());

        Product foodproduct = DataRegistry.selectMenuData().getProduct(productCode);
        List<AdditionalInfo> additionalInfo = foodproduct.getAdditionalInfos();

        StringBuilder nutritioninfo = new StringBuilder();

        if(additionalInfo != null)
        {
            if(additionalInfo.size() > 0)
            {
                int size = additionalInfo.size();
                for(int i = 0; i < size; i++)
                {
                    if(additionalInfo.get(i).getType() == 3)
                    {
                        nutritioninfo.append(additionalInfo.get(i).getInformation().toString());
                        String name = additionalInfo.get(i).getInformation().toString();
                        LogUtils.logDebug(BrowseMenuProductActivity.class, "[DEBUG] nutritioninfo get(i).getInformation().toString()= " + name);
                    }
                }
            }

            // Logs the whole list, whether or not any entry matched.
            String name = String.valueOf(additionalInfo);
            LogUtils.logDebug(BrowseMenuProductActivity.class, "[DEBUG] nutritioninfo= " + name);
        }

        String njson = nutritioninfo.toString();

        AlertDialog.Builder builder = DialogUtils.createDialogBuilder(this, StyleIds.Dialog_Mcd);
        builder.setIcon(DrawableResources.allergen_info_press);
        builder.setTitle(getResources().getString(StringResourceIds.allergen_information));
        builder.setMessage(njson);
        builder.setPositiveButton(StringResourceIds.text_credit_card_details_positive_btn, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Close this dialog
                dialog.dismiss();
            }
        });

        builder.show();

    }

    /**
     * Same flow as the allergen handler, but it selects type 2 entries and uses the nutrition info
     * title and the generic info icon.
     */
    public void foodDialogBtnOnClick(View v1) {
        String productCode = getIntent().getStringExtra(MarketUtils.RequestParam.PRODUCT_CODE.name());

        Product foodproduct = DataRegistry.selectMenuData().getProduct(productCode);
        List<AdditionalInfo> additionalInfo = foodproduct.getAdditionalInfos();

        StringBuilder nutritioninfo = new StringBuilder();

        if(additionalInfo != null)
        {
            if(additionalInfo.size() > 0)
            {
                int size = additionalInfo.size();
                for(int i = 0; i < size; i++)
                {
                    if(additionalInfo.get(i).getType() == 2)
                    {
                        nutritioninfo.append(additionalInfo.get(i).getInformation().toString());
                        String name = additionalInfo.get(i).getInformation().toString();
                        LogUtils.logDebug(BrowseMenuProductActivity.class, "[DEBUG] nutritioninfo get(i).getInformation().toString()= " + name);
                    }
                }
            }

            String name = String.valueOf(additionalInfo);
            LogUtils.logDebug(BrowseMenuProductActivity.class, "[DEBUG] nutritioninfo= " + name);
        }

        String nuttritionjson = nutritioninfo.toString();

        AlertDialog.Builder builder = DialogUtils.createDialogBuilder(this, StyleIds.Dialog_Mcd);
        builder.setIcon(DrawableResources.ic_dialog_info);
        builder.setTitle(StringResourceIds.title_item_nutrition_info);
        builder.setMessage(nuttritionjson);
        builder.setPositiveButton(StringResourceIds.text_credit_card_details_positive_btn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Close this dialog
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Same flow again, but it takes every entry whose type is not 0. Entries of types 2, 3 and any
     * others therefore appear together in list order.
     */
    public void nutritioninfoDialogBtnOnClick(View v1) {
        String productCode = getIntent().getStringExtra(MarketUtils.RequestParam.PRODUCT_CODE.name());


        Product foodproduct = DataRegistry.selectMenuData().getProduct(productCode);
        List<AdditionalInfo> additionalInfo = foodproduct.getAdditionalInfos();

        StringBuilder nutritioninfo = new StringBuilder();

        if(additionalInfo != null)
        {
            if(additionalInfo.size() > 0)
            {
                int size = additionalInfo.size();
                for(int i = 0; i < size; i++)
                {
                    if(additionalInfo.get(i).getType() != 0)
                    {
                        nutritioninfo.append(additionalInfo.get(i).getInformation().toString());
                        String name = additionalInfo.get(i).getInformation().toString();
                        LogUtils.logDebug(BrowseMenuProductActivity.class, "[DEBUG] nutritioninfo get(i).getInformation().toString()= " + name);
                    }
                }
            }

            String name = String.valueOf(additionalInfo);
            LogUtils.logDebug(BrowseMenuProductActivity.class, "[DEBUG] nutritioninfo= " + name);
        }

        String nuttritionjson = nutritioninfo.toString();

        AlertDialog.Builder builder = DialogUtils.createDialogBuilder(this, StyleIds.Dialog_Mcd);
        builder.setIcon(DrawableResources.ic_dialog_info);
        builder.setTitle(StringResourceIds.title_item_nutrition_info);
        builder.setMessage(nuttritionjson);
        builder.setPositiveButton(StringResourceIds.text_credit_card_details_positive_btn, new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {
                // Close this dialog
                dialog.dismiss();
            }
        });

        builder.show();
    }


    // --------------------------------------------------------- UI elements handling


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(LayoutResources.browse_menu_product_detail, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }


    /**
     * Always returns true, even for ids that handleHomeSelected ignores, so the parent handling of
     * the item is never reached from here.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        handleHomeSelected(id);
        return true;
    }

}
