/*
 * Holds a store's ordering state: status and hold details, day-part settings, cut-off and delivery
 * times, order value limits, menu versions and time zone. Every field is a reference type that
 * stays null until set. The cut-off, hold-end and storeEdt values are kept as unparsed strings, so
 * callers must interpret them. All methods are plain accessors, with no validation or side
 * effects.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import java.math.BigDecimal;
import java.util.List;

public class StoreInfo {

	/**
	 * Time group ids, stored and returned as the same list reference, so changes a caller makes to
	 * the list show up here.
	 */
	private List<Integer> activeTimeGroups;
	
	/**
	 * Three separate day-part integers are kept (basic, additional and storeDayPart); nothing here
	 * relates them to each other or checks their range.
	 */
	private Integer additionalDayPart;
	
	private Integer basicDayPart;
	
	private String dayPartCutOff;
	
	private Integer estimatedDeliveryTime;
	
	/**
	 * Both money limits use BigDecimal so amounts keep an exact decimal scale; compare them with
	 * compareTo, because BigDecimal.equals also compares scale, so 10.0 and 10.00 are not equal.
	 */
	private BigDecimal largeOrderThreshold;
	
	private MenuVersions menuVersions;
	
	private BigDecimal minOrderValue;
	/**
	 * Two fields share this line, npVersion and storeEdt; storeEdt is reached only through
	 * getstoreEdt and setstoreEdt further down.
	 */
	private String npVersion;	private String storeEdt;
	private String storeOnHoldEndTime;
	private Integer storeOnHoldReasonID;
	private String storeCutOffTime;
	private Integer storeDayPart;
	
	private String storeName;
	private String storeNumber;
	
	private Integer storeStatus;
	
	/**
	 * Resolves to the TimeZone class in this package, because java.util.TimeZone is not imported.
	 */
	private TimeZone storeTimeZone;
	
	/**
	 * Boxed, so null means never set and must be checked before unboxing to avoid a
	 * NullPointerException.
	 */
	private Boolean supportLargeOrder;

	private Integer thirdPartyDeliveryReasonId;

	public List<Integer> getActiveTimeGroups() {
		return activeTimeGroups;
	}

	public Integer getAdditionalDayPart() {
		return additionalDayPart;
	}

	public Integer getBasicDayPart() {
		return basicDayPart;
	}

	public String getDayPartCutOff() {
		return dayPartCutOff;
	}

	public Integer getEstimatedDeliveryTime() {
		return estimatedDeliveryTime;
	}

	public BigDecimal getLargeOrderThreshold() {
		return largeOrderThreshold;
	}

	public MenuVersions getMenuVersions() {
		return menuVersions;
	}

	public BigDecimal getMinOrderValue() {
		return minOrderValue;
	}

	public String getNpVersion() {
		return npVersion;
	}

	public String getStoreCutOffTime() {
		return storeCutOffTime;
	}

	public Integer getStoreDayPart() {
		return storeDayPart;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getStoreNumber() {
		return storeNumber;
	}

	public Integer getStoreStatus() {
		return storeStatus;
	}

	public TimeZone getStoreTimeZone() {
		return storeTimeZone;
	}

	public Boolean getSupportLargeOrder() {
		return supportLargeOrder;
	}

	public Integer getThirdPartyDeliveryReasonId() {
		return thirdPartyDeliveryReasonId;
	}

	public void setActiveTimeGroups(List<Integer> activeTimeGroups) {
		this.activeTimeGroups = activeTimeGroups;
	}

	public void setAdditionalDayPart(Integer additionalDayPart) {
		this.additionalDayPart = additionalDayPart;
	}

	public void setBasicDayPart(Integer basicDayPart) {
		this.basicDayPart = basicDayPart;
	}

	public void setDayPartCutOff(String dayPartCutOff) {
		this.dayPartCutOff = dayPartCutOff;
	}

	public void setEstimatedDeliveryTime(Integer estimatedDeliveryTime) {
		this.estimatedDeliveryTime = estimatedDeliveryTime;
	}

	public void setLargeOrderThreshold(BigDecimal largeOrderThreshold) {
		this.largeOrderThreshold = largeOrderThreshold;
	}

	public void setMenuVersions(MenuVersions menuVersions) {
		this.menuVersions = menuVersions;
	}

	public void setMinOrderValue(BigDecimal minOrderValue) {
		this.minOrderValue = minOrderValue;
	}

	public void setNpVersion(String npVersion) {
		this.npVersion = npVersion;
	}

	public void setStoreCutOffTime(String storeCutOffTime) {
		this.storeCutOffTime = storeCutOffTime;
	}

	public void setStoreDayPart(Integer storeDayPart) {
		this.storeDayPart = storeDayPart;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setStoreNumber(String storeNumber) {
		this.storeNumber = storeNumber;
	}

	public void setStoreStatus(Integer storeStatus) {
		this.storeStatus = storeStatus;
	}

	public void setStoreTimeZone(TimeZone storeTimeZone) {
		this.storeTimeZone = storeTimeZone;
	}

	public void setSupportLargeOrder(Boolean supportLargeOrder) {
		this.supportLargeOrder = supportLargeOrder;
	}

	public void setThirdPartyDeliveryReasonId(Integer thirdPartyDeliveryReasonId) {
		this.thirdPartyDeliveryReasonId = thirdPartyDeliveryReasonId;
	}

    /**
     * These three accessor pairs use a lowercase letter after get or set, unlike the other
     * accessors, so callers must use these exact spellings.
     */
    public String getstoreEdt() {
        return storeEdt;
    }

	public void setstoreEdt(String storeEdt) {
		this.storeEdt = storeEdt;
	}

    public void setstoreOnHoldEndTime(String storeOnHoldEndTime) {
        this.storeOnHoldEndTime = storeOnHoldEndTime;
    }
    public String getstoreOnHoldEndTime() {
        return storeOnHoldEndTime;
    }

    public void setstoreOnHoldReasonID(Integer storeOnHoldReasonID) {
        this.storeOnHoldReasonID = storeOnHoldReasonID;
    }
    public Integer getstoreOnHoldReasonID() {
        return storeOnHoldReasonID;
    }
}
