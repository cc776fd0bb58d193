package sg.com.brabera.mcdonalds.cache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.business.CashlessDetails;
import sg.com.brabera.wos.rests.v2.data.business.ChoiceShoppingCartItem;
import sg.com.brabera.wos.rests.v2.data.business.Condiments;
import sg.com.brabera.wos.rests.v2.data.business.GroupCondimentLimit;
import sg.com.brabera.wos.rests.v2.data.business.IndividualCondimentLimit;
import sg.com.brabera.wos.rests.v2.data.business.InvoiceInFormation;
import sg.com.brabera.wos.rests.v2.data.business.OrderPromos;
import sg.com.brabera.wos.rests.v2.data.business.PromotionNotice;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCart;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItem;
import sg.com.brabera.wos.rests.v2.data.business.StoreInfo;
import sg.com.brabera.wos.rests.v2.data.business.UnavailableProductInfo;
import sg.com.brabera.wos.rests.v2.data.response.order.LimitedPromotion;
import sg.com.brabera.wos.rests.v2.data.response.order.TaxCategories;

/**
 * Holds the state of the current order as one shared instance reached through getInstance. Nothing
 * here is synchronized.
 */
public class OrderState {
	private OrderState() {
		
	}
	/**
	 * This field is not final, because resetInstance replaces it.
	 */
	static OrderState instance = new OrderState();
	private ShoppingCart cart = new ShoppingCart();
	private Condiments condiments = new Condiments();
	private boolean validated = false;
	private List<LimitedPromotion> limitedPromotions = new ArrayList<LimitedPromotion>();
	private List<TaxCategories> taxCategories = new ArrayList<TaxCategories>();
	private HashMap<String, Integer> productLimits = new HashMap<String, Integer>();
	/**
	 * Stays null until set. Unlike selectedIndexes, it gets no default on read.
	 */
	private Integer selectedCount=null;
	private List<Integer> selectedIndexes;
	private String couponCode;
	private InvoiceInFormation invoiceInfo;
	private String kioskId;
	private String orderNote;
	private String receiptNote;
	private String serviceMode;
	private String orderChannel;
	private Calendar orderTime;
	private String pickupTime;
	private String dispatchCode;
	private BigDecimal subtotal;
	private BigDecimal deliveryFee;
	private Map<String,Integer> unavailableCodes;
	private BigDecimal gstAmount;
	private BigDecimal tipAmount;
	private StoreInfo storeInfo;
	private String customerEmail;
	private String customerPhone;
	private boolean taxInclusive;
	private String voucherCode;
	private BigDecimal totalAmount;
	private Integer couponCount;
	private String customerId;
	private String loyaltyId;
	private String membershipNumber;
	private String receiptId;
	private BigDecimal roundingAmount;
	private BigDecimal changeAmount;
	private BigDecimal paidAmount;
	private boolean splitPayment;
	private List<PromotionNotice> promotionNotices;
	private String orderStatus;
	private String storeName;
	private ShoppingCart cartSnapshot;
	private String tableNumber;
	private List<OrderPromos> orderPromos;
	private Integer itemCount;
	private Integer orderNumber;
	private CashlessDetails cashlessDetails;
	private MarketUtils.OrderTiming orderType;
	private String remark;
	private boolean cashless;

	private boolean roundingEnabled;
	public void setGroupCondimentLimits(List<GroupCondimentLimit> groupCondiments) {
		
	}
	public void setIndividualCondimentLimits(List<IndividualCondimentLimit> individualCondiments) {
		
	}
	private String sessionToken;


	/**
	 * @param cart the cart to set
	 */
	public void setCart(ShoppingCart cart) {
		// productLimits is not recomputed here. Call computeProductLimits after changing the cart,
		// since it and getCartQuantity read whatever cart is set at that moment.
		this.cart = cart;
	}
	
	/**
	 * @return the condiments
	 */
	public Condiments getCondiments() {
		return condiments;
	}

	/**
	 * @param condiments the condiments to set
	 */

	public void setCondiments(Condiments condiments) {
		this.condiments = condiments;
	}
	/**
	 * @return the validated
	 */
	public boolean isValidated() {
		return validated;
	}
	/**
	 * @param validated the validated to set
	 */
	public void setValidated(boolean validated) {
		this.validated = validated;
	}
	/**
	 * @return the limitedPromotions
	 */
	public List<LimitedPromotion> getLimitedPromotions() {
		return limitedPromotions;
	}
	/**
	 * @param limitedPromotions the limitedPromotions to set
	 */
	public void setLimitedPromotions(List<LimitedPromotion> limitedPromotions) {
		this.limitedPromotions = limitedPromotions;
	}

	/**
	 * @return the selectedCount
	 */
	public Integer getSelectedCount() {
		return selectedCount;
	}
	/**
	 * @param selectedCount the selectedCount to set
	 */
	public void setSelectedCount(Integer selectedCount) {
		this.selectedCount = selectedCount;
	}
	/**
	 * @return the selectedIndexes
	 */
	public List<Integer> getSelectedIndexes() {
		// The list is created on first read and never replaced. There is no setter, so callers add
		// and remove indexes through the returned list.
		if(selectedIndexes==null) {
			selectedIndexes = new ArrayList<Integer>();
		}
		return selectedIndexes;
	}
	/**
	 * @return the taxCategories
	 */
	public List<TaxCategories> getTaxCategories() {
		return taxCategories;
	}
	/**
	 * @param taxCategories the taxCategories to set
	 */
	public void setTaxCategories(List<TaxCategories> taxCategories) {
		this.taxCategories = taxCategories;
	}
	/**
	 * @return the productLimits
	 */
	public HashMap<String, Integer> getProductLimits() {
		// Returns the map from the last computeProductLimits call, or an empty map if it was never
		// called. The map itself is handed out, so caller changes stay in it until the next
		// recompute replaces it.
		return productLimits;
	}
	/**
	 * Groups the cart items of each product code and records their summed quantity.
	 * @return the recomputed productLimits
	 */
	public HashMap<String, Integer> computeProductLimits() {
		// Each call starts from a new empty map, so totals from an earlier call never carry over.
		// A null or empty item list returns that empty map.
		productLimits = new HashMap<String,Integer>();
		if(getCart().getCartItems()==null || getCart().getCartItems().isEmpty())
			return productLimits;

		for (ShoppingCartItem item: getCart().getCartItems()) {
			// Once the first line of a code has been processed, its key is always present, because
			// every path below ends in at least one addProductLimit. Later lines with the same
			// code are skipped here instead of being counted again.
			if(productLimits.keySet().contains(item.getProductCode()))
				continue;

			String productCode = item.getProductCode();

			List<ShoppingCartItem> finalList = new ArrayList();
			List<ShoppingCartItem> sameProductCode = new ArrayList();
			List<ShoppingCartItem> normalItemSameProductCode = new ArrayList();
			List<ShoppingCartItem> choiceItemSameProductCode = new ArrayList();

			List<Integer> normalItemSameProductCodeQty = new ArrayList<Integer>();
			List<Integer> choiceItemSameProductCodeQty = new ArrayList<Integer>();

			List<Integer> finalListQty=new ArrayList <Integer>();

			List<Integer> finalListIndex=new ArrayList <Integer>();
			//getting items with same productcode
			for (int countNumberOfSameProductItem = 0; countNumberOfSameProductItem < getCart().getCartItems().size(); countNumberOfSameProductItem++) {

				ShoppingCartItem shoppingCartItem = getCart().getCartItems().get(countNumberOfSameProductItem);
				// Every cart item needs a non-null product code, since equals is called on it.
				if (shoppingCartItem.getProductCode().equals(productCode)) {
					sameProductCode.add(shoppingCartItem);
				}
			}

			for (int countNumberCartItem = 0; countNumberCartItem < sameProductCode.size(); countNumberCartItem++) {
				ShoppingCartItem shoppingCartItem = sameProductCode.get(countNumberCartItem);

				if (shoppingCartItem.getProductCode().equals(item.getProductCode())) {


					// A line with a null or empty choice list counts as a plain item. Only lines
					// with at least one selection take the choice path.
					if (shoppingCartItem.getChoiceSelections() != null && !shoppingCartItem.getChoiceSelections().isEmpty()) {
						choiceItemSameProductCodeQty.add(shoppingCartItem.getQuantity());
						if(choiceItemSameProductCode.size()>0) {
							// A choice line is kept as a new representative only if it matches
							// none of those already kept. A kept line with n selections matches
							// when the new line's selection i has the same product code for every
							// i < n. Selections past n on the new line are not compared, and the
							// same choices in another order do not match. For example, with [A,B]
							// kept, [A,B,C] matches but [B,A] does not.
							Boolean isSameIndividalCondimentsNumber = false;
							for (int countNumberCartChoiceItem = 0; countNumberCartChoiceItem < choiceItemSameProductCode.size(); countNumberCartChoiceItem++) {
								ShoppingCartItem shoppingCartItemCheckGroupChoice = choiceItemSameProductCode.get(countNumberCartChoiceItem);

								int ChoiceIndividualNumber = 0;
								int ChoiceIndividualIndexNumber = 0;
								for(int countNumberCartChoiceItemCondiment=0;countNumberCartChoiceItemCondiment<shoppingCartItemCheckGroupChoice.getChoiceSelections().size();countNumberCartChoiceItemCondiment++) {
									ChoiceIndividualNumber = ChoiceIndividualNumber+1;

									ChoiceShoppingCartItem choiceShoppingCartItem = shoppingCartItemCheckGroupChoice.getChoiceSelections().get(countNumberCartChoiceItemCondiment);
									for(int countNumberCartChoiceItemCondimentSameProductCode=0;countNumberCartChoiceItemCondimentSameProductCode<shoppingCartItem.getChoiceSelections().size();countNumberCartChoiceItemCondimentSameProductCode++) {
										ChoiceShoppingCartItem choiceShoppingCartItemNew = shoppingCartItem.getChoiceSelections().get(countNumberCartChoiceItemCondimentSameProductCode);
										if(countNumberCartChoiceItemCondiment==countNumberCartChoiceItemCondimentSameProductCode) {
											String individualCondimentProductCodeNew = choiceShoppingCartItemNew.getProductCode();
											if(individualCondimentProductCodeNew.equals(choiceShoppingCartItem.getProductCode())){
												ChoiceIndividualIndexNumber = ChoiceIndividualIndexNumber +  1;
											}
										}
									}
								}
								if(ChoiceIndividualNumber==ChoiceIndividualIndexNumber) {
									isSameIndividalCondimentsNumber = true;
								}
							}
							if(!isSameIndividalCondimentsNumber) {
								choiceItemSameProductCode.add(shoppingCartItem);
							}
						}
						else {
							choiceItemSameProductCode.add(shoppingCartItem);
						}
					}
					else {
						normalItemSameProductCode.add(shoppingCartItem);
						normalItemSameProductCodeQty.add(shoppingCartItem.getQuantity());
					}
				}
			}


			int maxQuantityLimit;

			// A missing or zero setting falls back to 999. Any other value, including a negative
			// one, is used as given.
			if(AppConfig.getIntegerSetting(MarketUtils.ConfigKey.cart_item_quantity_max)==null
					||AppConfig.getIntegerSetting(MarketUtils.ConfigKey.cart_item_quantity_max)==0) {
				maxQuantityLimit = 999;
			}else {
				maxQuantityLimit = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.cart_item_quantity_max);
			}
			// numberGroup counts lines, not units, in the current batch and starts at 1. A batch
			// is closed and its quantities added once it reaches maxQuantityLimit lines. Every
			// batch goes to the same key, so the limit only decides how often partial sums are
			// written, not the final total.
			int numberGroup = 1;
			int index = 0;

			// With a limit of 3 and plain lines of quantity 2, 1, 4 and 5, the third line closes a
			// batch of 2+1+4=7. The fourth stays open and is added by the trailing flush, giving
			// 12.
			for(int countNumberNormalItem=0;countNumberNormalItem<normalItemSameProductCode.size();countNumberNormalItem++) {

				ShoppingCartItem shoppingCartItem=normalItemSameProductCode.get(countNumberNormalItem);
				if(numberGroup<maxQuantityLimit) {
					finalList.add(shoppingCartItem);
					finalListQty.add(normalItemSameProductCodeQty.get(countNumberNormalItem));
					finalListIndex.add(index);
					index = index + 1;
					numberGroup = numberGroup+1;
				}else if(numberGroup>=maxQuantityLimit) {
					finalList.add(shoppingCartItem);
					finalListQty.add(normalItemSameProductCodeQty.get(countNumberNormalItem));
					finalListIndex.add(index);
					index = index + 1;
					// finalList only ever holds lines of this product code, and a line was added
					// just before, so its first element always carries productCode.
					addProductLimit(finalList.get(0).getProductCode(), sumQuantities(finalListQty));
					finalListQty = new ArrayList<Integer>();
					finalListIndex  = new ArrayList<Integer>();
					numberGroup = 1;
				}
			}

			// Adds a batch that never reached the limit. numberGroup above 1 means at least one
			// line is still pending.
			if(numberGroup!=1) {
				addProductLimit(finalList.get(0).getProductCode(), sumQuantities(finalListQty));
				finalListQty = new ArrayList<Integer>();
				finalListIndex  = new ArrayList<Integer>();
				numberGroup = 1;
			}
			for(int countNumberChoiceItem=0;countNumberChoiceItem<choiceItemSameProductCode.size();countNumberChoiceItem++) {

				ShoppingCartItem shoppingCartItem = choiceItemSameProductCode.get(countNumberChoiceItem);
				// For each representative, every line of this code is scanned again, the
				// representative itself included. Lines that match it by the same positional rule,
				// using the representative's length, have their quantities summed. Lines with a
				// null choice list are skipped. An empty list never matches, because a
				// representative always has at least one selection.
				for (int countNumberCartItem = 0; countNumberCartItem < sameProductCode.size(); countNumberCartItem++) {

					ShoppingCartItem shoppingCartItemSameProductCode = sameProductCode.get(countNumberCartItem);
					if (shoppingCartItemSameProductCode.getChoiceSelections() == null) {
						continue;
					}

					int ChoiceIndividualNumber = 0;
					int ChoiceIndividualIndexNumber = 0;
					for (int countNumberCartChoiceItemCondimentSameProductCode = 0; countNumberCartChoiceItemCondimentSameProductCode < shoppingCartItem.getChoiceSelections().size(); countNumberCartChoiceItemCondimentSameProductCode++) {

						ChoiceIndividualNumber = ChoiceIndividualNumber+1;

						ChoiceShoppingCartItem choiceShoppingCartItem = shoppingCartItem.getChoiceSelections().get(countNumberCartChoiceItemCondimentSameProductCode);

						for (int countNumberCartChoiceItemCondiment = 0; countNumberCartChoiceItemCondiment < shoppingCartItemSameProductCode.getChoiceSelections().size(); countNumberCartChoiceItemCondiment++) {
							ChoiceShoppingCartItem choiceShoppingCartItemSameProductCode = shoppingCartItemSameProductCode.getChoiceSelections().get(countNumberCartChoiceItemCondiment);
							if(countNumberCartChoiceItemCondimentSameProductCode==countNumberCartChoiceItemCondiment) {
								String individualCondimentProductCode = choiceShoppingCartItem.getProductCode();
								String individualCondimentProductCodeNew = choiceShoppingCartItemSameProductCode.getProductCode();

								if(individualCondimentProductCode.equals(individualCondimentProductCodeNew)){
									ChoiceIndividualIndexNumber = ChoiceIndividualIndexNumber +  1;
								}
							}
						}
					}



					if(ChoiceIndividualNumber==ChoiceIndividualIndexNumber) {

						if(numberGroup<maxQuantityLimit) {
							finalList.add(shoppingCartItemSameProductCode);

							String ChoiceIndividualIndexNumbereString = String.valueOf(shoppingCartItemSameProductCode.getQuantity());
							// Logs the matched line's quantity, not a match count.
							LogUtils.logInfo(OrderState.class,"getchoicegroupitems "+"  ChoiceIndividualIndexNumber: "+ChoiceIndividualIndexNumbereString);

							finalListQty.add(shoppingCartItemSameProductCode.getQuantity());
							finalListIndex.add(index);
							index = index + 1;
							numberGroup = numberGroup+1;
						}else if(numberGroup>=maxQuantityLimit) {
							finalList.add(shoppingCartItemSameProductCode);
							finalListQty.add(shoppingCartItemSameProductCode.getQuantity());
							finalListIndex.add(index);
							index = index + 1;
							addProductLimit(finalList.get(0).getProductCode(), sumQuantities(finalListQty));
							finalListQty = new ArrayList<Integer>();
							finalListIndex  = new ArrayList<Integer>();
							numberGroup = 1;
						}
					}
				}
				// The batch is closed after each representative, so a partial batch never spans
				// two combinations. Each combination's total is added to the key separately.
				if(numberGroup!=1) {
					addProductLimit(finalList.get(0).getProductCode(), sumQuantities(finalListQty));
					finalListQty = new ArrayList<Integer>();
					finalListIndex  = new ArrayList<Integer>();
					numberGroup = 1;
				}
			}
		}
		return productLimits;
	}
	private void addProductLimit(String productCode, int quantity) {
		// Adds to any existing total instead of replacing it, which is what lets several batches
		// of one code accumulate.
		Integer current = productLimits.get(productCode);
		productLimits.put(productCode, current == null ? quantity : current + quantity);
	}
	/**
	 * An empty list gives 0. The sum is an int, so a total above Integer.MAX_VALUE wraps, and a
	 * null element throws when unboxed.
	 */
	private int sumQuantities( List<Integer> numbers) {
		int sum = 0;
        for (Integer num : numbers) {
            sum += num;
        }
        return sum;
	}
	
	/**
	 * @return the singleton
	 */
	public static OrderState getInstance() {
		return instance;
	}
	
	/**
	 * Starts a fresh order with every field back at its initial value. References taken from
	 * getInstance before this call still point at the old object, so callers must fetch the
	 * instance again.
	 */
	public static OrderState resetInstance() {
		instance = new OrderState();
		return instance;
	}
	/**
	 * @param couponCode the couponCode to set
	 */
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
	/**
	 * @return the couponCode
	 */
	public String getCouponCode() {
		return couponCode;
	}
	public InvoiceInFormation getInvoiceInfo() {
		return invoiceInfo;
	}
	public void setInvoiceInfo(InvoiceInFormation invoiceInfo) {
		this.invoiceInfo = invoiceInfo;
	}
	/**
	 * @return the kioskId
	 */
	public String getKioskId() {
		return kioskId;
	}
	/**
	 * @param kioskId the kioskId to set
	 */
	public void setKioskId(String kioskId) {
		this.kioskId = kioskId;
	}
	/**
	 * @return the orderNote
	 */
	public String getOrderNote() {
		return orderNote;
	}
	/**
	 * @param orderNote the orderNote to set
	 */
	public void setOrderNote(String orderNote) {
		this.orderNote = orderNote;
	}

	/**
	 * @param serviceMode the serviceMode to set
	 */
	public void setServiceMode(String serviceMode) {
		this.serviceMode = serviceMode;
	}

	/**
	 * @return the serviceMode
	 */
	public String getServiceMode() {
		return serviceMode;
	}


	/**
	 * @return the orderTime
	 */
	public Calendar getOrderTime() {
		return orderTime;
	}

	/**
	 * @param orderTime the orderTime to set
	 */
	public void setOrderTime(Calendar orderTime) {
		this.orderTime = orderTime;
	}
	/**
	 * @return the pickupTime
	 */
	public String getPickupTime() {
		return pickupTime;
	}

	/**
	 * @param pickupTime the pickupTime to set
	 */
	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}

	/**
	 * @return the dispatchCode
	 */
	public String getDispatchCode() {
		return dispatchCode;
	}

	/**
	 * @param dispatchCode the dispatchCode to set
	 */
	public void setDispatchCode(String dispatchCode) {
		this.dispatchCode = dispatchCode;
	}


	/**
	 * @return the subtotal
	 */
	public BigDecimal getSubtotal() {
		return subtotal;
	}

	/**
	 * @param subtotal the subtotal to set
	 */
	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	/**
	 * @return the deliveryFee
	 */
	public BigDecimal getDeliveryFee() {
		return deliveryFee;
	}

	/**
	 * @param deliveryFee the deliveryFee to set
	 */
	public void setDeliveryFee(BigDecimal deliveryFee) {
		this.deliveryFee = deliveryFee;
	}
	/**
	 * @return the receiptNote
	 */
	public String getReceiptNote() {
		return receiptNote;
	}
	/**
	 * @param receiptNote the receiptNote to set
	 */
	public void setReceiptNote(String receiptNote) {
		this.receiptNote = receiptNote;
	}
	/**
	 * @return the orderChannel
	 */
	public String getOrderChannel() {
		return orderChannel;
	}
	/**
	 * @param orderChannel the orderChannel to set
	 */
	public void setOrderChannel(String orderChannel) {
		this.orderChannel = orderChannel;
	}
	/**
	 * @return the availability status of the given product
	 */
	public MarketUtils.AvailabilityStatus getAvailability(String productCode) {
		// Before setUnavailableProducts is called the map is null, and every product reports
		// AVAILABLE. A product missing from the map is AVAILABLE too.
		if(unavailableCodes != null) {
			Integer code = unavailableCodes.get(productCode);
			if(code==null) {
				return MarketUtils.AvailabilityStatus.AVAILABLE;
			} else {
				return MarketUtils.findByCode(MarketUtils.AvailabilityStatus.class, code);
			}
		}
		return MarketUtils.AvailabilityStatus.AVAILABLE;
	}
	/**
	 * @param unavailableCodes the unavailable products to record
	 */
	public void setUnavailableProducts(List<UnavailableProductInfo> unavailableCodes) {
		// The previous map is discarded, not merged. Duplicate product codes keep the last entry's
		// code. A null list throws NullPointerException in the loop, after the field has already
		// been replaced by an empty map.
		this.unavailableCodes = new HashMap<String,Integer>();
		for(UnavailableProductInfo info : unavailableCodes) {
			this.unavailableCodes.put(info.getProductCode(),info.getUnavailabilityCode());
		}
	}
	/**
	 * @return the gstAmount
	 */
	public BigDecimal getGstAmount() {
		return gstAmount;
	}
	/**
	 * @param gstAmount the gstAmount to set
	 */
	public void setGstAmount(BigDecimal gstAmount) {
		this.gstAmount = gstAmount;
	}

	/**
	 * @return the taxInclusive
	 */
	public boolean isTaxInclusive() {
		return taxInclusive;
	}
	/**
	 * @param taxInclusive the taxInclusive to set
	 */
	public void setTaxInclusive(boolean taxInclusive) {
		this.taxInclusive = taxInclusive;
	}
	/**
	 * @return the customerPhone
	 */
	public String getCustomerPhone() {
		return customerPhone;
	}
	/**
	 * @param customerPhone the customerPhone to set
	 */
	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}
	/**
	 * @return the customerEmail
	 */
	public String getCustomerEmail() {
		return customerEmail;
	}
	/**
	 * @param customerEmail the customerEmail to set
	 */
	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}
	/**
	 * @return the totalAmount
	 */
	public BigDecimal getTotalAmount() {
		return totalAmount;
	}
	/**
	 * @param totalAmount the totalAmount to set
	 */
	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}
	/**
	 * @return the voucherCode
	 */
	public String getVoucherCode() {
		return voucherCode;
	}
	/**
	 * @param voucherCode the voucherCode to set
	 */
	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}
	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}
	/**
	 * @param customerId the customerId to set
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	/**
	 * @return the loyaltyId
	 */
	public String getLoyaltyId() {
		return loyaltyId;
	}
	/**
	 * @param loyaltyId the loyaltyId to set
	 */
	public void setLoyaltyId(String loyaltyId) {
		this.loyaltyId = loyaltyId;
	}
	/**
	 * @return the receiptId
	 */
	public String getReceiptId() {
		return receiptId;
	}
	/**
	 * @param receiptId the receiptId to set
	 */
	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
	}
	/**
	 * @return the membershipNumber
	 */
	public String getMembershipNumber() {
		return membershipNumber;
	}
	/**
	 * @param membershipNumber the membershipNumber to set
	 */
	public void setMembershipNumber(String membershipNumber) {
		this.membershipNumber = membershipNumber;
	}
	/**
	 * @return the storeInfo
	 */
	public StoreInfo getStoreInfo() {
		return storeInfo;
	}
	/**
	 * @param storeInfo the storeInfo to set
	 */
	public void setStoreInfo(StoreInfo storeInfo) {
		this.storeInfo = storeInfo;
	}
	/**
	 * @return the couponCount
	 */
	public Integer getCouponCount() {
		return couponCount;
	}
	/**
	 * @return whether couponCount is negative
	 */
	public boolean hasNegativeCouponCount() {
		// A null count is treated as not negative.
		return couponCount != null && couponCount < 0;
	}
	/**
	 * @param couponCount the couponCount to set
	 */
	public void setCouponCount(Integer couponCount) {
		this.couponCount = couponCount;
	}
	/**
	 * @return the changeAmount
	 */
	public BigDecimal getChangeAmount() {
		return changeAmount;
	}
	/**
	 * @param changeAmount the changeAmount to set
	 */
	public void setChangeAmount(BigDecimal changeAmount) {
		this.changeAmount = changeAmount;
	}
	/**
	 * @return the orderStatus
	 */
	public String getOrderStatus() {
		return orderStatus;
	}
	/**
	 * @param orderStatus the orderStatus to set
	 */
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	/**
	 * @return the paidAmount
	 */
	public BigDecimal getPaidAmount() {
		return paidAmount;
	}
	/**
	 * @param paidAmount the paidAmount to set
	 */
	public void setPaidAmount(BigDecimal paidAmount) {
		this.paidAmount = paidAmount;
	}
	/**
	 * @return the roundingAmount
	 */
	public BigDecimal getRoundingAmount() {
		return roundingAmount;
	}
	/**
	 * @param roundingAmount the roundingAmount to set
	 */
	public void setRoundingAmount(BigDecimal roundingAmount) {
		this.roundingAmount = roundingAmount;
	}
	/**
	 * @return the splitPayment
	 */
	public boolean isSplitPayment() {
		return splitPayment;
	}
	/**
	 * @param splitPayment the splitPayment to set
	 */
	public void setSplitPayment(boolean splitPayment) {
		this.splitPayment = splitPayment;
	}
	/**
	 * @return the promotionNotices
	 */
	public List<PromotionNotice> getPromotionNotices() {
		return promotionNotices;
	}
	/**
	 * @param promotionNotices the promotionNotices to set
	 */
	public void setPromotionNotices(List<PromotionNotice> promotionNotices) {
		this.promotionNotices = promotionNotices;
	}
	/**
	 * @return the cart
	 */
	public ShoppingCart getCart() {
		return cart;
	}
	/**
	 * @param storeName the storeName to set
	 */
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	/**
	 * @return the storeName
	 */
	public String getStoreName() {
		return storeName;
	}
	/**
	 * @param cart the cart to set
	 */
	public void setCartSnapshot(ShoppingCart cart) {
		// Stores the reference passed in, not a copy, so later changes to that cart show through
		// the snapshot.
		this.cartSnapshot = cart;
	}
	/**
	 * @return the cart
	 */
	public ShoppingCart getCartSnapshot() {
		return cartSnapshot;
	}
	/**
	 * @return the sessionToken
	 */
	public String getSessionToken() {
		return sessionToken;
	}
	/**
	 * @param sessionToken the sessionToken to set
	 */
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	// calculate number of cart items
	public int getCartQuantity() {
		// The OrderService check comes first, so when it reports an empty cart this cart is never
		// read. Otherwise the result counts units, not lines: lines of quantity 3 and 1 give 4. A
		// null cart or item list also gives 0.
		if (OrderService.getInstance().isCartEmpty()) {
			return 0;
		} else {
			ShoppingCart cart = getCart();
			int qty = 0;
			if (cart != null) {
				if (cart.getCartItems() != null) {
					for (ShoppingCartItem cartItem : cart.getCartItems()) {
						qty += cartItem.getQuantity();
					}
				}
			}
			return qty;
		}
	}
	/**
	 * @return the tableNumber
	 */
	public String getTableNumber() {
		return tableNumber;
	}
	/**
	 * @param tableNumber the tableNumber to set
	 */
	public void setTableNumber(String tableNumber) {
		this.tableNumber = tableNumber;
	}
	/**
	 * @return the orderPromos
	 */
	public List<OrderPromos> getOrderPromos() {
		return orderPromos;
	}
	/**
	 * @param orderPromos the orderPromos to set
	 */
	public void setOrderPromos(List<OrderPromos> orderPromos) {
		this.orderPromos = orderPromos;
	}
	/**
	 * @return the cashless
	 */
	public boolean isCashless() {
		return cashless;
	}
	/**
	 * @return the tipAmount
	 */
	public BigDecimal getTipAmount() {
		// A null tip reads as zero, so callers can add it without a null check. The setter still
		// stores null as given.
		return tipAmount==null ? BigDecimal.ZERO:tipAmount;
	}
	/**
	 * @param tipAmount the tipAmount to set
	 */
	public void setTipAmount(BigDecimal tipAmount) {
		this.tipAmount = tipAmount;
	}
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @return the itemCount
	 */
	public Integer getItemCount() {
		return itemCount;
	}
	/**
	 * @param itemCount the itemCount to set
	 */
	public void setItemCount(Integer itemCount) {
		this.itemCount = itemCount;
	}
	/**
	 * @return the orderNumber
	 */
	public Integer getOrderNumber() {
		return orderNumber;
	}
	/**
	 * @param orderNumber the orderNumber to set
	 */
	public void setOrderNumber(Integer orderNumber) {
		this.orderNumber = orderNumber;
	}
	/**
	 * @return the cashlessDetails
	 */
	public CashlessDetails getCashlessDetails() {
		return cashlessDetails;
	}
	/**
	 * @param cashlessDetails the cashlessDetails to set
	 */
	public void setCashlessDetails(CashlessDetails cashlessDetails) {
		// isCashless follows the last argument: true for non-null, false for null. Only a non-null
		// argument replaces the stored details.
		if(cashlessDetails != null) {
			this.cashlessDetails = cashlessDetails;
			this.cashless = true;
		} else {
			this.cashless = false;
		}
	}
	/**
	 * @return the roundingEnabled
	 */
	public boolean isRoundingEnabled() {
		return roundingEnabled;
	}
	/**
	 * @param roundingEnabled the roundingEnabled to set
	 */
	public void setRoundingEnabled(boolean roundingEnabled) {
		this.roundingEnabled = roundingEnabled;
	}
	public MarketUtils.OrderTiming getOrderType() {
		return orderType;
	}
	public void setOrderType(MarketUtils.OrderTiming orderType) {
		this.orderType = orderType;
	}
}
