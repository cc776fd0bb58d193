/*
 * Detail and add-to-cart screen for one menu product, built on ProductDetailActivity. It reads the
 * parent's getProduct, getCategoryId and getCategoryName and overrides its quantity and
 * default-item hooks. initContent lets the parent load first, keeps the menu name for the screen
 * title and sends a product detail event. That event goes to Firebase when it is enabled, and
 * otherwise is pushed as an ecomm event on the Tag Manager data layer. createDefaultItem builds
 * the starting cart item from the intent's product code, with quantity bounded between 1 and a
 * configured maximum. onClick leads to startAddToCart, which routes onward and closes this screen.
 */
package sg.com.brabera.mcdonalds.activity.menu;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.activity.address.AddressEditActivity;
import sg.com.brabera.mcdonalds.activity.order.ProductDetailActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.AdditionalInfo;
import sg.com.brabera.wos.rests.v2.data.business.Product;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItem;

/**
 * Browse Menu Product Detail Activity
 */
public class BrowseMenuProductDetailAddActivity extends ProductDetailActivity {
	// --------------------------------------------------------- Member variables
	private String productName;

	// --------------------------------------------------------- Private methods

	private void startAddToCart() {
        // With the guest-like setting on, opens address editing flagged for guest checkout with
        // request code 1. Otherwise NavigationHelper picks the next screen. finishWithOk runs
        // right after in both branches.
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.mobile_guest_like_experience_enabled)) {
            Intent mIntent = new Intent(this, AddressEditActivity.class);
            mIntent.putExtra(MarketUtils.RequestParam.GUEST_CHECKOUT.name(), true);
            startActivityForResult(mIntent, 1);
        } else {
            // route the user to the next page
            NavigationHelper.restartToNextScreen(this);
        }
        NavigationHelper.finishWithOk(this);
	}

    /**
     * Kcal click handler: looks the product up again by the intent's code, then hands the URL
     * stored under nutrition_info_url to NavigationHelper.openUrlThenFinish along with false.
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
     * super.initContent must run first, because getProduct and getCategoryId are read from the
     * parent right after it. productName is kept here for refreshOnResume.
     */
    @Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);

        productName = super.getProduct().getMenuName();
        // The openScreen event is pushed only with Tag Manager enabled and Firebase off.
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
            if (!Analytics.getInstance().isFirebaseEnabled())
            {
                TagManager tagManager = TagManager.getInstance(this);
                DataLayer dl = tagManager.getDataLayer();
                dl.pushEvent("openScreen", DataLayer.mapOf(
                        "customerType", CustomerFacade.getInstance().getCustomerType(),
                        "loginStatus", CustomerFacade.getInstance().getLoginStatus(),
                        "screenName", "BrowseMenuProductDetailScreen"));
            }
        }
        // The same setting gates detail tracking. The Firebase flag then picks between a Firebase
        // view_item event and a data layer ecomm push.
        if(AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled )){
            // pushing product detail view to analytics
            Product productPurchase = super.getProduct();
            int categoryId = super.getCategoryId();
            if (Analytics.getInstance().isFirebaseEnabled()) {
                // The bundle is built with the order's customer phone and 1, then nested under
                // "items" as a single Bundle rather than a list.
                Bundle item = Analytics.getInstance().createItemBundle(productPurchase, OrderState.getInstance().getCustomerPhone(), 1);
                final ArrayList<Bundle> productImpressions = new ArrayList<Bundle>();
                Bundle bundle = new Bundle();
                bundle.putBundle("items", item);
                Analytics.getInstance().logEvent("view_item", bundle);
            } else {
                DataLayer dl = TagManager.getInstance(this).getDataLayer();
                List<Object> products = new ArrayList<Object>();
                // Price is rounded half-up to two places before becoming text. For example, 5.125
                // becomes "5.13" and 4.5 becomes "4.50". Category and the list name both come from
                // getCategoryName for the same id.
                products.add(DataLayer.mapOf(
                        "name", productPurchase.getCartName(),
                        "id", productPurchase.getProductCode(),
                        "price", productPurchase.getPrice().setScale(2, RoundingMode.HALF_UP).toString(),
                        "brand", "McD",
                        "category", super.getCategoryName(categoryId),
                        "variant", productPurchase.getVariationName())
                );
                // The payload nests detail, then actionField with the category name as list, then
                // the one-element products list.
                dl.pushEvent("ecomm", DataLayer.mapOf(
                        "detail", DataLayer.mapOf(
                                "actionField", DataLayer.mapOf(
                                        "list", super.getCategoryName(categoryId)
                                ),
                                "products", products
                        )
                ));
                String gtmLogString = products.toString();
                LogUtils.logDebug(BrowseMenuProductDetailAddActivity.class, "GTM: ProductDetailTracking " + gtmLogString);
            }
        }
	}

	/**
	 * The screen name uses productName from initContent; for example, "Fries" gives "Fries
	 * Details". Clearing only DISPLAY_SHOW_HOME hides the home icon on each resume and leaves the
	 * other display flags as they are.
	 */
	@Override
	protected void refreshOnResume() {
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
            if (Analytics.getInstance().isFirebaseEnabled()) {
                Analytics.getInstance().setCurrentScreen(productName + " Details");
            }
        }
		invalidateOptionsMenu();
        getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
    }

	// --------------------------------------------------------- Listener methods

    public void allergenDialogBtnOnClick(View v1) {
        // Joins, with no separator, the information text of every type 3 entry into the allergen
        // dialog message. The message is empty when none match or the list is null.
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
                        LogUtils.logDebug(BrowseMenuProductDetailAddActivity.class, "[DEBUG] nutritioninfo get(i).getInformation().toString()= " + name);
                    }
                }
            }

            String name = String.valueOf(additionalInfo);
            LogUtils.logDebug(BrowseMenuProductDetailAddActivity.class, "[DEBUG] nutritioninfo= " + name);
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
     * Upper bound is read from cart_item_quantity_max on each call, and the lower bound below is
     * fixed at 1.
     */
    @Override
    protected int getMaxQuantity() {
        return AppConfig.getIntegerSetting(MarketUtils.ConfigKey.cart_item_quantity_max);
    }

    @Override
    protected int getMinQuantity() {
        return 1;
    }

    /**
     * Resolves the product from the intent's code rather than through getProduct. When both
     * tracking settings are on, it sets the Firebase screen name from the cart name, then asks
     * OrderService for a new cart item.
     */
    @Override
    protected ShoppingCartItem createDefaultItem() {

        String productCode = getIntent().getStringExtra(MarketUtils.RequestParam.PRODUCT_CODE.name());
        Product product = DataRegistry.selectMenuData().getProduct(productCode);
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
            if (Analytics.getInstance().isFirebaseEnabled()) {
                Analytics.getInstance().setCurrentScreen(product.getCartName() + " Details");
            }
        }
        return OrderService.getInstance().createCartItem(product);
    }

    /**
     * Same flow as the allergen handler, with type 2 entries shown under the nutrition info title
     * and the info icon.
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
                        LogUtils.logDebug(BrowseMenuProductDetailAddActivity.class, "[DEBUG] nutritioninfo get(i).getInformation().toString()= " + name);
                    }
                }
            }

            String name = String.valueOf(additionalInfo);
            LogUtils.logDebug(BrowseMenuProductDetailAddActivity.class, "[DEBUG] nutritioninfo= " + name);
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
     * Takes every entry whose type is not 0, in list order, under the nutrition info title.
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
                        LogUtils.logDebug(BrowseMenuProductDetailAddActivity.class, "[DEBUG] nutritioninfo get(i).getInformation().toString()= " + name);
                    }
                }
            }

            String name = String.valueOf(additionalInfo);
            LogUtils.logDebug(BrowseMenuProductDetailAddActivity.class, "[DEBUG] nutritioninfo= " + name);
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
     * When the intent carries a non-empty mainProductCode extra, the dimension list for that code
     * is started before super.onBackPressed runs. Only the product code is passed, so that screen
     * receives no category name. Without the extra, back behaves as the parent defines.
     */
    @Override
    public void onBackPressed()
    {
        String mainProductCode = this.getIntent().getStringExtra("mainProductCode");
        if(!StringUtils.isEmpty(mainProductCode))
        {
            Intent mIntent = new Intent (getBaseContext(), BrowseMenuProductActivity.class);
            mIntent.putExtra(MarketUtils.RequestParam.PRODUCT_CODE.name(), mainProductCode);
            startActivity(mIntent);
        }
           super.onBackPressed();
    }

    /**
     * When the customer is not logged in, the current product code is stored through
     * AppConfig.setApiUrl first. Both cases then go to startAddToCart.
     */
    @Override
    public void onClick(View v) {
        String productCode= super.getProduct().getProductCode();
        CustomerFacade factory = CustomerFacade.getInstance();

        if(!factory.isLoggedIn()){
            AppConfig appConfig=AppConfig.getInstance();
            appConfig.setApiUrl(productCode);
        }
        startAddToCart();
    }

	// --------------------------------------------------------- UI elements handling

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(LayoutResources.browse_menu_product_detail, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
