/*
 * Works on the current order held by the OrderState singleton, offering local checks and cart item
 * builders plus REST calls for delivery store lookup, checkout, payment authentication, time slots
 * and order status. The builders turn a Product's component and choice infos into cart items
 * filled with their defaults, and none of them adds anything to the cart. confirmOrder gathers the
 * cart, store, promos and customer details from OrderState, CustomerSession and stored preferences
 * into one checkout request, while authenticateOrder sends the order number stored in OrderState.
 * Methods that read the store, such as getDayPart and confirmOrder, need isOrderReady to be true
 * first.
 */
package sg.com.brabera.mcdonalds.catalog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.api.RestClient;
import sg.com.brabera.mcdonalds.api.StoreApi;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.util.CalendarUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.business.CheckoutOrder;
import sg.com.brabera.wos.rests.v2.data.business.ChoiceInfo;
import sg.com.brabera.wos.rests.v2.data.business.ChoiceShoppingCartItem;
import sg.com.brabera.wos.rests.v2.data.business.ComponentInfo;
import sg.com.brabera.wos.rests.v2.data.business.Product;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCart;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItem;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItemCustomizations;
import sg.com.brabera.wos.rests.v2.data.business.StoreInfo;
import sg.com.brabera.wos.rests.v2.data.response.order.AuthenticationDetailResponse;
import sg.com.brabera.wos.rests.v2.data.response.order.GetAvailableTimeSlotsResponse;
import sg.com.brabera.wos.rests.v2.data.response.order.TemporaryOrderStatusResponse;
import sg.com.brabera.wos.rests.v2.data.response.order.TrackLastOrderNumberResponse;

/**
 * The current order (OrderState): cart items and the order calls of the REST server.
 */
public class OrderService {

    private static final String PATH_CHECKOUT = "/order/checkout";
    private static final String PATH_AUTHENTICATE = "/order/authenticate";
    private static final String PATH_TIME_SLOTS = "/order/timeSlots";
    private static final String PATH_TEMPORARY_STATUS = "/order/temporaryStatus";
    private static final String PATH_TRACK_LAST_ORDER_NUMBER = "/order/trackLastOrderNumber";

    /**
     * Created eagerly; the class keeps no state of its own, so every method reads the shared
     * singletons at call time.
     */
    private static OrderService instance = new OrderService();

    private OrderService() {
    }

    public static OrderService getInstance() {
        return instance;
    }

    // --------------------------------------------------------- order state

    /**
     * @return true when a delivery store has been selected for the order
     */
    public boolean isOrderReady() {
        return OrderState.getInstance().getStoreInfo() != null;
    }

    public boolean isCartEmpty() {
        ShoppingCart cart = OrderState.getInstance().getCart();
        // Treats a missing cart, a missing item list and an empty list alike as an empty cart.
        return cart == null || cart.getCartItems() == null || cart.getCartItems().isEmpty();
    }

    /**
     * @return true when the item was not added by a promotion
     */
    public boolean isNonPromoItem(ShoppingCartItem item) {
        // Any non-null promo type, whatever its value, marks the item as added by a promotion.
        return item.getPromoType() == null;
    }

    /**
     * @return the day part of the order's store
     */
    public int getDayPart() {
        // Throws a NullPointerException when no store is set, so check isOrderReady first.
        return OrderState.getInstance().getStoreInfo().getBasicDayPart();
    }

    /**
     * @return a cart item of one product with its default components and choices
     */
    public ShoppingCartItem createCartItem(Product product) {
        ShoppingCartItem item = new ShoppingCartItem();
        item.setProductCode(product.getProductCode());
        // A new item always starts at quantity 1 with empty customizations, whatever the product's
        // defaults.
        item.setQuantity(1);
        item.setCustomizations(new ShoppingCartItemCustomizations());
        // Null component or choice lists come back as empty lists, so the item never holds null
        // for them.
        item.setComponents(buildComponentItems(product.getComponentInfos()));
        item.setChoiceSelections(buildChoiceItems(product.getChoiceInfos()));
        return item;
    }

    public List<ShoppingCartItem> buildComponentItems(List<ComponentInfo> componentInfos) {
        List<ShoppingCartItem> items = new ArrayList<>();
        if (componentInfos != null) {
            for (ComponentInfo info : componentInfos) {
                ShoppingCartItem item = new ShoppingCartItem();
                item.setProductCode(info.getProductCode());
                // Each component keeps its default quantity and gets its own empty customizations
                // object, so a later edit to one component does not touch another.
                item.setQuantity(info.getDefaultQuantity());
                item.setCustomizations(new ShoppingCartItemCustomizations());
                items.add(item);
            }
        }
        return items;
    }

    /**
     * @return one item per choice, holding the choice's default product
     */
    public List<ChoiceShoppingCartItem> buildChoiceItems(List<ChoiceInfo> choiceInfos) {
        List<ChoiceShoppingCartItem> items = new ArrayList<>();
        if (choiceInfos != null) {
            for (ChoiceInfo info : choiceInfos) {
                ChoiceShoppingCartItem item = new ChoiceShoppingCartItem();
                item.setChoiceCode(info.getChoiceId());
                // The choice id becomes the choice code and the default solution becomes the
                // selected product, so the item is complete before the customer changes anything.
                item.setProductCode(info.getDefaultSolutionCode());
                item.setQuantity(info.getDefaultQuantity());
                item.setCustomizations(new ShoppingCartItemCustomizations());
                items.add(item);
            }
        }
        return items;
    }

    public boolean hasComponentsOrChoices(ShoppingCartItem item) {
        // True when either list has at least one entry; null and empty lists both count as none.
        return (item.getComponents() != null && !item.getComponents().isEmpty())
                || (item.getChoiceSelections() != null && !item.getChoiceSelections().isEmpty());
    }

    // --------------------------------------------------------- server calls

    /**
     * @return the delivery store of the address for an immediate order
     */
    public StoreInfo findDeliveryStore(AddressInfo address) throws ApiException {
        // Looks the store up for the current time, not the order's chosen time, so it finds the
        // store serving the address right now.
        return StoreApi.getDeliveryStore(address, CalendarUtils.now().getTime(), 0).getStoreInfo();
    }

    /**
     * Places the current order.
     */
    public CheckoutOrder confirmOrder() throws ApiException {
        OrderState orderState = OrderState.getInstance();
        StoreInfo storeInfo = orderState.getStoreInfo();
        AddressInfo address = CustomerSession.getInstance().getBillingAddress();

        Map<String, Object> params = new HashMap<>();
        // Every value is read from the shared state at this moment, so the cart must be in its
        // final form; edits made after this call are not sent.
        params.put("shoppingCart", orderState.getCart());
        // Dereferenced without a check, so the order must already hold a condiments object;
        // storeInfo below must likewise be set.
        params.put("condiments", orderState.getCondiments().getCondiments());
        params.put("otpCode", orderState.getKioskId());
        params.put("customerIdentification", orderState.getCustomerId());
        params.put("menuVersions", storeInfo.getMenuVersions());
        params.put("storeId", storeInfo.getStoreNumber());
        // Optional fields such as the order type and delivery time are sent as null when they are
        // unset, instead of failing.
        params.put("orderType", orderState.getOrderType() != null ? orderState.getOrderType().getCode() : null);
        params.put("dayPart", storeInfo.getBasicDayPart());
        params.put("deliveryDateTime", orderState.getOrderTime() != null ? orderState.getOrderTime().getTime() : null);
        params.put("couponCode", orderState.getCouponCode());
        params.put("orderPromos", orderState.getOrderPromos());
        params.put("orderRemarks", orderState.getRemark());
        params.put("invoiceInFormation", orderState.getInvoiceInfo());
        params.put("notificationEmail", orderState.getCustomerEmail());
        params.put("notificationPhoneNumber", orderState.getCustomerPhone());
        params.put("addressPointId", orderState.getMembershipNumber());
        params.put("addressTypeId", address != null ? address.getAddressType() : null);
        // the payment type chosen for the order (kept with the cashless payment state; none = cash)
        params.put("payType", PrefsHelper.getStringPref(PrefsHelper.SettingKey.payType));

        CheckoutOrder order = RestClient.post(PATH_CHECKOUT, true, params, CheckoutOrder.class);
        // A response that arrives but holds a return code other than SUCCESS is turned into an
        // ApiException carrying that code, so callers only ever get back a successful order.
        if (order.getReturnCode() != MarketUtils.ResultCode.SUCCESS.getCode()) {
            throw new ApiException(order.getReturnCode());
        }
        return order;
    }

    /**
     * @return the payment authentication details of the placed order
     */
    public AuthenticationDetailResponse authenticateOrder() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        // Sends the order number kept in OrderState, so it must be set before this call.
        params.put("orderNumber", OrderState.getInstance().getOrderNumber());
        return RestClient.post(PATH_AUTHENTICATE, true, params, AuthenticationDetailResponse.class);
    }

    /**
     * @return the delivery time slots the store offers for the items on the given date
     */
    public List<String> getAvailableTimeSlots(List<String> items, Calendar date, String storeCode, Integer limit)
            throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("items", items);
        // Passes the Calendar's Date, or null when no date is given; a null limit is passed on as
        // null too.
        params.put("date", date != null ? date.getTime() : null);
        params.put("storeCode", storeCode);
        params.put("limit", limit);
        // Only the slot list of the response is returned; the rest of the body is dropped.
        return RestClient.getWithParams(PATH_TIME_SLOTS, true, params, GetAvailableTimeSlotsResponse.class)
                .getTimeSlots();
    }

    /**
     * @return the status of an order whose payment is not confirmed yet
     */
    public TemporaryOrderStatusResponse trackOrderStatus(String orderNumber) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNumber", orderNumber);
        return RestClient.getWithParams(PATH_TEMPORARY_STATUS, true, params, TemporaryOrderStatusResponse.class);
    }

    public TrackLastOrderNumberResponse trackLastOrderNumber() throws ApiException {
        return RestClient.get(PATH_TRACK_LAST_ORDER_NUMBER, true, TrackLastOrderNumberResponse.class);
    }
}
