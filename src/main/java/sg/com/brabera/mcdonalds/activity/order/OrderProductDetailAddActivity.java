package sg.com.brabera.mcdonalds.activity.order;

/**
 * The product chosen while browsing the menu, opened in the order menu once the delivery is set: the product given
 * by PRODUCT_CODE is added to the cart as in OrderProductActivity; going up opens NEXT_ACTIVITY.
 */
public class OrderProductDetailAddActivity extends OrderProductActivity {
}
