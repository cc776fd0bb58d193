package sg.com.brabera.mcdonalds.activity.order;

import android.view.Menu;
import android.view.View;

import java.util.ArrayList;

import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;
import sg.com.brabera.wos.rests.v2.data.business.Product;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCart;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItem;

/**
 * Order menu product detail: the product given by PRODUCT_CODE with its components and choices, added to the cart
 * in the chosen quantity.
 */
public class OrderProductActivity extends ProductDetailActivity {

    @Override
    protected int getMaxQuantity() {
        return AppConfig.getIntegerSetting(ConfigKey.cart_item_quantity_max);
    }

    @Override
    protected int getMinQuantity() {
        return 1;
    }

    @Override
    protected ShoppingCartItem createDefaultItem() {
        String productCode = getIntent().getStringExtra(RequestParam.PRODUCT_CODE.name());
        Product product = DataRegistry.selectMenuData().getProduct(productCode);
        return OrderService.getInstance().createCartItem(product);
    }

    /**
     * Adds the item to the cart and goes back to the menu. While browsing the menu, the product is ordered once the
     * delivery is set (OrderActivity opens it again).
     */
    @Override
    public void onClick(View v) {
        if (OrderMenuController.getBrowseMenuMode()) {
            AppConfig.getInstance().setApiUrl(getProduct().getProductCode());
            NavigationHelper.restartToNextScreen(this);
            finish();
            return;
        }
        ShoppingCart cart = OrderState.getInstance().getCart();
        if (cart.getCartItems() == null) {
            cart.setCartItems(new ArrayList<ShoppingCartItem>());
        }
        cart.getCartItems().add(getCurrentItem());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(LayoutResources.order_menu_category, menu);
        return true;
    }
}
