/*
 * Shows one product's detail screen and edits its cart item. initContent restores the item from
 * saved JSON or asks the subclass for a default, then builds the list. getItems assembles the
 * image, quantity, button and divider rows, followed by one row per component and choice of the
 * item. refreshRows records which of those rows are grillable in two parallel lists.
 * onActivityResult writes customizations and choices returned by child screens back onto the
 * matching row items. Subclasses supply the default item, the quantity bounds and the add-to-cart
 * behaviour; this class registers itself as that button's click listener.
 */
package sg.com.brabera.mcdonalds.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.grilling.CustomizationItem;
import sg.com.brabera.mcdonalds.activity.grilling.CustomizeAllActivity;
import sg.com.brabera.mcdonalds.activity.grilling.CustomizeProductActivity;
import sg.com.brabera.mcdonalds.app.ItemListActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.mcdonalds.ui.item.ActionButtonItem;
import sg.com.brabera.mcdonalds.ui.item.ChoiceItemView;
import sg.com.brabera.mcdonalds.ui.item.DividerItem;
import sg.com.brabera.mcdonalds.ui.item.ProductImageItem;
import sg.com.brabera.mcdonalds.ui.item.ProductItemView;
import sg.com.brabera.mcdonalds.ui.item.QuantityComponent;
import sg.com.brabera.mcdonalds.ui.item.QuantityOrderButtonComponent;
import sg.com.brabera.mcdonalds.ui.item.SectionHeaderComponent;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;
import sg.com.brabera.mcdonalds.util.JsonUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.ChoiceShoppingCartItem;
import sg.com.brabera.wos.rests.v2.data.business.DisplayCategory;
import sg.com.brabera.wos.rests.v2.data.business.Product;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItem;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItemCustomization;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItemCustomizations;

public abstract class ProductDetailActivity extends ItemListActivity implements View.OnClickListener {

    /**
     * Bundle key under which the JSON form of cartItem is saved and restored.
     */
    private static String itemKey = "item";

    private ShoppingCartItem cartItem;
    protected List<ItemView> rows;
    private QuantityComponent quantityRow;
    private QuantityOrderButtonComponent quantityPicker;
    /**
     * Parallel to customizedPositions: entry i holds the customization state of the grillable row
     * at rows index customizedPositions.get(i). Both lists are rebuilt by refreshRows.
     */
    private ArrayList<CustomizationItem> customizations;
    private ArrayList<Integer> customizedPositions;
    private Product product;
    private int categoryId = 0;
    /**
     * Running counter shared by addComponentRows and addChoiceRows and their recursive calls. Each
     * new row receives it as its product count.
     */
    private int childIndex = 0;

    /**
     * Choice selections found on components during addComponentRows. addItemRows adds them as rows
     * after the item's own choices and clears the list at the start of each build.
     */
    List<ChoiceShoppingCartItem> pendingChoices = new ArrayList<ChoiceShoppingCartItem>();

    /**
     * Products that are not grillable add nothing, so customizations and customizedPositions stay
     * index-aligned. If a customization code appears twice, the later quantity overwrites the
     * earlier one in the map.
     */
    private void addGrillingEntry(ShoppingCartItem item, int position) {
        Product p = DataRegistry.selectMenuData().getProduct(item.getProductCode());
        if(p.getGrillable()) {
            HashMap<String, Integer> ingredients = new HashMap<String, Integer>();
            HashMap<String, Integer> extras = new HashMap<String, Integer>();
            if(item.getCustomizations() != null) {
                if(item.getCustomizations().getIngredients() != null) {
                    for(ShoppingCartItemCustomization sci : item.getCustomizations().getIngredients()) {
                        ingredients.put(sci.getCustomizationCode(), sci.getQuantity());
                    }
                }
                if(item.getCustomizations().getExtras() != null) {
                    for(ShoppingCartItemCustomization sci : item.getCustomizations().getExtras()) {
                        extras.put(sci.getCustomizationCode(), sci.getQuantity());
                    }
                }
            }

            CustomizationItem ci = new CustomizationItem(item.getProductCode(), extras,
                    ingredients);
            customizations.add(ci);

            customizedPositions.add(position);
        }
    }

    /**
     * The screen finishes whether or not a next activity was given. Any exception thrown on the
     * way is ignored.
     */
    private void startNextActivity() {		
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> nextActivity = (Class<Activity>) getIntent().getSerializableExtra(RequestParam.NEXT_ACTIVITY.name());
            if(nextActivity != null) {
                startActivity(new Intent(this, nextActivity));
            }                
            finish();
        }
        catch(Exception e) {
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Outside browse mode a loaded menu is required; the screen closes before any layout is
        // set.
        if(!OrderMenuController.getBrowseMenuMode() && !OrderMenuController.getInstance().isMenuLoaded()) {
            finish();
            return;
        }
        setContentView(LayoutIds.activity_order_menu_product_detail);
        categoryId = getIntent().getIntExtra(RequestParam.CATEGORY_ID.name(), 0);

        // Restore cartItem from savedInstanceState, if any.
        if(savedInstanceState != null && savedInstanceState.getString(itemKey) != null) {
            try {
                cartItem = JsonUtils.fromJson(savedInstanceState.getString(itemKey), ShoppingCartItem.class);
            } catch (Exception e) {
                LogUtils.logError(getClass(), "Error occured", e);
            }
        }

        // Populate cartItem to default if cartItem is still null
        if(this.cartItem == null) {
            cartItem = createDefaultItem();
        }

        // The quantity components exist only outside browse mode. The picker starts at the cart
        // item's quantity and is bounded by the subclass limits.
        if(!OrderMenuController.getBrowseMenuMode()) {
            this.quantityPicker = new QuantityOrderButtonComponent(this, getMinQuantity(), getMaxQuantity(), cartItem.getQuantity().intValue());
            this.quantityRow = new QuantityComponent(this, quantityPicker);
        }
        // This product supplies the action bar title and the parent name given to every choice
        // row.
        this.product = DataRegistry.selectMenuData().getProduct(cartItem.getProductCode());
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(StringUtils.formatMenuName(product.getMenuName()));

        refreshList();
    }

    @Override
    protected void refreshOnResume() {
        // Outside browse mode the screen closes once the order service reports the order is not
        // ready. Otherwise the options menu is invalidated so onPrepareOptionsMenu can refresh the
        // cart icon.
        if(!OrderMenuController.getBrowseMenuMode()) {
            if(!OrderService.getInstance().isOrderReady()) {
                finish();
            }
            else {
                invalidateOptionsMenu();
            }
        } else {
            invalidateOptionsMenu();
        }
    }

    @Override
    protected List<ItemView> getItems() {
        // Product
        Product product = DataRegistry.selectMenuData().getProduct(cartItem.getProductCode());
        ProductImageItem pi = new ProductImageItem(this, product);
        pi.setShowVariation(true);

        // rows is rebuilt from scratch on every call. The counts start at 0 for the top-level
        // item.
        rows = new ArrayList<ItemView>();
        addItemRows(cartItem, 0, 0);
        refreshRows();

        List<ItemView> items = new ArrayList<ItemView>();
        items.add(pi);

        ActionButtonItem buttonItemSpecialRequest = null;
        // The special request button appears only outside browse mode, when grilling is enabled in
        // config and the item has no promo type.
        if(!OrderMenuController.getBrowseMenuMode() && AppConfig.isSettingTrue(ConfigKey.grilling_enabled) && cartItem.getPromoType() == null) {
            buttonItemSpecialRequest = new ActionButtonItem(this, StringResourceIds.button_special_request, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openCustomizeAll();
                }
            });

            buttonItemSpecialRequest.setTextColour(getResources().getColor(ColourResources.secondary_btn_text));
            buttonItemSpecialRequest.setBackgroundRes(DrawableResources.button_secondary_rounded_corner);
        }

        int addToCart = getAddToCartText();


        // Browse mode replaces the subclass label with the place-order text, but the button keeps
        // this activity as its click listener.
        if(OrderMenuController.getBrowseMenuMode()) {
            addToCart = StringResourceIds.tab_place_order;
        }

        items.add(new DividerItem(this));

        items.add(new DividerItem(this));
        items.add(new DividerItem(this));
        items.add(new DividerItem(this));

        // The quantity section is shown only for non-promo items outside browse mode.
        if(OrderService.getInstance().isNonPromoItem(cartItem) && !OrderMenuController.getBrowseMenuMode()) {
            items.add(new SectionHeaderComponent(this, StringResourceIds.quantity));
            items.add(quantityRow);
        }
        items.add(new DividerItem(this));

        items.add(new ActionButtonItem(this, addToCart, this));
        items.add(new DividerItem(this));

        if(!OrderMenuController.getBrowseMenuMode() && buttonItemSpecialRequest != null)
            items.add(buttonItemSpecialRequest);
        items.add(new DividerItem(this));

        items.add(new DividerItem(this));
        // Each row view was built with its index inside rows, not inside this combined list.
        // onActivityResult and customizedPositions look rows up by that index.
        items.addAll(rows);

        return items;
    }

    /**
     * Sets dividers and rebuilds the grilling lists from the current rows. It runs after a choice
     * changes because the chosen product may differ in grillability.
     */
    protected void refreshRows() {
        // Clear list of customisable items
        customizations = new ArrayList<CustomizationItem>();
        customizedPositions = new ArrayList<Integer>();

        // For each row
        for (int i = 0; i < rows.size(); i++) {
            ItemView iv = rows.get(i);
            if (iv instanceof ChoiceItemView) {
                ChoiceItemView civ = (ChoiceItemView) iv;
                civ.setParentProductName(product.getMenuName());

                // A row shows a divider when the next row is not a choice row, or is a choice row
                // without a header. The last row is never changed here. Example: rows [product,
                // choice with header, choice without header]: the product gets no divider, the
                // first choice gets one, and the last is left as it was.
                if (i < rows.size() - 1) {
                    ItemView nextIv = rows.get(i + 1);
                    if (nextIv instanceof ChoiceItemView) {
                        ChoiceItemView nextCiv = (ChoiceItemView) nextIv;
                        nextCiv.setParentProductName(product.getMenuName());

                        if (!nextCiv.getDisplayHeader()) {
                            civ.setDisplayDivider(true);
                        }
                    } else {
                        civ.setDisplayDivider(true);
                    }
                }
                // For choice item view we just get this item
                addGrillingEntry(civ.getItem(), i);
            } else {
                // Any row that is not a ChoiceItemView is cast to ProductItemView; addItemRows
                // only ever adds these two types.
                ProductItemView piv = (ProductItemView) iv;
                if (i < rows.size() - 1) {
                    ItemView nextIv = rows.get(i + 1);
                    if (nextIv instanceof ChoiceItemView) {
                        ChoiceItemView nextCiv = (ChoiceItemView) nextIv;
                        nextCiv.setParentProductName(product.getMenuName());

                        if (!nextCiv.getDisplayHeader()) {
                            piv.setDisplayDivider(true);
                        }
                    } else {
                        piv.setDisplayDivider(true);
                    }
                }
                // For product item view, we just get the item
                addGrillingEntry(piv.getItem(), i);
            }
        }
    }

    /**
     * The item itself gets a product row only when it has no components, and that row is marked as
     * holding only choices when choice selections exist. Example: components burger (with choice
     * x) and drink, plus the item's own choice y. The rows come out as burger with count 0, drink
     * with count 1, then y with count 0, then x with count 0, because addChoiceRows resets
     * childIndex to the count it is given.
     */
    public void addItemRows(ShoppingCartItem item, int simpleProductCount, int productCount) {
        pendingChoices.clear();

        if((cartItem.getComponents() == null || cartItem.getComponents().isEmpty())) {
            ProductItemView piv = new ProductItemView(this, cartItem, rows.size(), simpleProductCount, productCount);
            if(cartItem.getChoiceSelections() == null || cartItem.getChoiceSelections().isEmpty()) {
                piv.setHideDividerFromComponent(true);
            }
            else {
                piv.setContainsChoicesOnly(true);
            }
            rows.add(piv);
        }

        List<ShoppingCartItem> components = item.getComponents();
        addComponentRows(components, simpleProductCount, productCount);

        List<ChoiceShoppingCartItem> choices = item.getChoiceSelections();
        addChoiceRows(choices, simpleProductCount, productCount);

        addChoiceRows(pendingChoices, simpleProductCount, childIndex);
    }

    /**
     * Nested choice selections are added before their parent choice. childIndex is set to the
     * passed count and never incremented, so every choice row from one call shares the same count.
     */
    protected void addChoiceRows(List<ChoiceShoppingCartItem> choices, int simpleProductCount, int currentProductCount) {
        childIndex = currentProductCount;

        if(choices != null) {
            for(ChoiceShoppingCartItem choice : choices) {
                addChoiceRows(choice.getChoiceSelections(), simpleProductCount, childIndex);

                ChoiceItemView civ = new ChoiceItemView(this, choice, rows.size(), simpleProductCount, childIndex);
                civ.setParentProductName(product.getMenuName());
                rows.add(civ);
            }
        }
    }

    /**
     * Numbers components depth-first in pre-order. Nested calls advance childIndex, so the outer
     * loop continues after them. Example: A with children a1 and a2, then B, gives A=0, a1=1,
     * a2=2, B=3.
     */
    protected void addComponentRows(List<ShoppingCartItem> components, int simpleProductCount, int productCount) {
        childIndex = productCount;

        if(components != null) {
            for(ShoppingCartItem component : components) {
                rows.add(new ProductItemView(this, component, rows.size(), simpleProductCount, childIndex));

                childIndex++;

                if(component.getChoiceSelections() != null) {
                    pendingChoices.addAll(component.getChoiceSelections());
                }

                if(component.getComponents() != null && !component.getComponents().isEmpty()) {
                    addComponentRows(component.getComponents(), simpleProductCount, childIndex);
                }
            }
        }
    }

    protected int getAddToCartText() {
        return StringResourceIds.text_add_to_cart;
    }

    /*
     * To be implemented by its subclasses
     * 
     * @return a max capped value for quantity
     */
    protected abstract int getMaxQuantity();

    /*
     * To be implemented by its subclasses
     * 
     * @return a min capped value for quantity
     */
    protected abstract int getMinQuantity();

    /*
     * To be implemented by its subclasses
     * 
     * @return cartItem to initialise if null
     */
    protected abstract ShoppingCartItem createDefaultItem();

    /**
     * Listener for the chosen radio button
     */
    protected void onChoiceChosen(String productCode, int position) {
        // Do Nothing Here
    }

    protected int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName(int position) {
        DisplayCategory c = OrderMenuController.getInstance().getDisplayCategories().get(position);
        return c.getCategoryName();
    }

    /**
     * Copies the picker's current quantity into cartItem before handing it out.
     */
    protected ShoppingCartItem getCurrentItem() {
        cartItem.setQuantity(quantityPicker.getCurrentQuantity());

        return cartItem;
    }

    protected Product getProduct() {
        return product;
    }

    /**
     * Reverses addGrillingEntry by turning the code-to-quantity maps back into lists. The list
     * order follows the maps' key iteration order.
     */
    protected ShoppingCartItemCustomizations buildCustomizations(CustomizationItem ci) {

        ArrayList<ShoppingCartItemCustomization> extras = new ArrayList<ShoppingCartItemCustomization>();

        for (String customizationCode : ci.getExtrasQuantities().keySet()) {
            ShoppingCartItemCustomization scic = new ShoppingCartItemCustomization();
            scic.setCustomizationCode(customizationCode);
            scic.setQuantity(ci.getExtrasQuantities().get(customizationCode));
            extras.add(scic);
        }

        ArrayList<ShoppingCartItemCustomization> ingredients = new ArrayList<ShoppingCartItemCustomization>();

        for (String customizationCode : ci.getIngredientsQuantities().keySet()) {
            ShoppingCartItemCustomization scic = new ShoppingCartItemCustomization();
            scic.setCustomizationCode(customizationCode);
            scic.setQuantity(ci.getIngredientsQuantities().get(customizationCode));
            ingredients.add(scic);
        }

        // Build customizations object
        ShoppingCartItemCustomizations sciCustomizations = new ShoppingCartItemCustomizations();
        sciCustomizations.setExtras(extras);
        sciCustomizations.setIngredients(ingredients);	

        return sciCustomizations;
    }

    public void onMenuAction(int i) {
        // Home starts the activity named in the intent extra and finishes when that extra is
        // present. Otherwise it cancels through NavigationHelper.
        if(i == android.R.id.home) {
            if(getIntent().getSerializableExtra(RequestParam.NEXT_ACTIVITY.name()) != null) {
                startNextActivity();
            }
            else {
                NavigationHelper.cancelWithResult(this);
            }
            return;
        }
        if(i == ViewIds.action_cart) {
            NavigationHelper.openCheckout(this);
            return;
        }
        if(i == ViewIds.action_change_delivery) {
            NavigationHelper.openSelectDelivery(this);
            return;
        }
        if(i == ViewIds.action_favourites) {
            NavigationHelper.openFavouriteOrders(this);
            return;
        }
        // The overflow popup is anchored to the view that has the action's own id.
        if(i == ViewIds.action_overflow) {
            View v = findViewById(i);
            showPopup(v);
            return;
        }
    }

    protected void openCustomizeAll() {

        // CustomizeAllActivity is launched only when at least one row is grillable. Its result
        // comes back under request code 2.
        if(customizations.size() > 0) {
            Intent intentCustomize = new Intent(this, CustomizeAllActivity.class);
            intentCustomize.putExtra("customizations_list", customizations);
            startActivityForResult(intentCustomize, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {

            // Request code 3 carries a chosen product code and a rows index. The grilling lists
            // are rebuilt before the subclass hook sees the choice.
            if (requestCode == 3) {
                String productCode = data.getStringExtra(ChoiceActivity.EXTRA_CHOICE_CODE);
                int position = data.getIntExtra(ChoiceActivity.EXTRA_POSITION, -1);               
                ChoiceItemView choiceItem = (ChoiceItemView) rows.get(position);
                choiceItem.setChosen(productCode);
                refreshRows();
                onChoiceChosen(productCode, position);
            } else if(requestCode == 2) {

                // Entry i of the returned list is applied to the row at
                // customizedPositions.get(i). This relies on the returned list keeping the order
                // and length of the list that was sent.
                ArrayList<CustomizationItem> customizations = (ArrayList<CustomizationItem>) data.getSerializableExtra("customizations_list");
                for (int i = 0; i < customizations.size(); i++) {

                    ShoppingCartItemCustomizations sciCustomizations = buildCustomizations(customizations.get(i));
                    ItemView iv = rows.get(customizedPositions.get(i));
                    if(iv != null) {
                        ShoppingCartItem item = null;

                        if(iv instanceof ChoiceItemView) {
                            item = ((ChoiceItemView)iv).getItem();
                        }
                        else {
                            item = ((ProductItemView)iv).getItem();
                        }

                        if(item != null) {
                            item.setCustomizations(sciCustomizations);
                            iv.refresh();
                        }
                    }
                }

                // Update local cache of customisations list
                this.customizations = customizations;
            } else {

                // Any other request code carries a single product's customization. Position -1
                // applies it to the whole cart item; any other value is a rows index.
                ShoppingCartItemCustomizations sciCustomizations = buildCustomizations((CustomizationItem) data.getSerializableExtra(CustomizeProductActivity.CUSTOMIZATIONS_EXTRA));
                int position = data.getIntExtra(RequestParam.POSITION_IN_LIST.name(), -1);

                if(position == -1) {
                    cartItem.setCustomizations(sciCustomizations);
                } else {
                    ItemView iv = rows.get(position);
                    if(iv instanceof ChoiceItemView) {
                        ((ChoiceItemView)iv).getItem().setCustomizations(sciCustomizations);
                    }
                    else {
                        ((ProductItemView)iv).getItem().setCustomizations(sciCustomizations);
                    }

                    iv.refresh();
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key opens the same overflow popup as the action bar button and
        // consumes the event.
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            View v = findViewById(ViewIds.action_overflow);
            showPopup(v);
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection is reported as handled, including ids that onMenuAction ignores.
        onMenuAction(item.getItemId());
        return true;
    }    

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The cart icon is updated only outside browse mode; the menu is expected to contain the
        // cart action.
        if(!OrderMenuController.getBrowseMenuMode()) {
            menu.findItem(ViewIds.action_cart).setIcon(OrderMenuController.getInstance().getCartIconResId());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save cartItem quantity before moving to next view so
        // the state is not lost
        if(!OrderMenuController.getBrowseMenuMode() && quantityPicker != null) {
            cartItem.setQuantity(quantityPicker.getCurrentQuantity());
        }

        // Attempt to save cartItem data
        if(!OrderMenuController.getBrowseMenuMode()) {
            try {
                outState.putString(itemKey, JsonUtils.toJson(cartItem));
            }
            catch(Exception e) {
                LogUtils.logError(getClass(), "onSaveInstanceState - Error", e);
            }
        }
        super.onSaveInstanceState(outState);
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        // Each inflated title is passed through StringUtils.resolveMenuLabel before the popup is
        // shown.
        inflater.inflate(LayoutResources.order_menu_product_detail_child, popup.getMenu());
        int size = popup.getMenu().size();
        for (int i = 0; i < size; i++){
            MenuItem item = popup.getMenu().getItem(i);
            item.setTitle(StringUtils.resolveMenuLabel(item.getTitle().toString()));
        }

        boolean v1_restrict = AppConfig.isSettingTrue(ConfigKey.mobile_android_enable_favourite_order);
        Integer app_version = AppConfig.getIntegerSetting(ConfigKey.rest_api_version);
        // Favourites stay visible only when the config flag is on and the API version is at least
        // 30082 or below 30000. For example, 30081 hides the item, while 30082 and 29999 show it.
        boolean has_favorites = v1_restrict && (app_version >= 30082 || app_version < 30000);

        MenuItem favMenuItem = popup.getMenu().findItem(ViewIds.action_favourites);
        favMenuItem.setVisible(has_favorites);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onMenuAction(item.getItemId());
                return true;
            }
        });
        popup.show();
    }
}
