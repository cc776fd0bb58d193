/*
 * Describes one offer wallet entry: promo id and name, offer type and status, texts in an English
 * and a local form, launch and expiry dates, reward and conditional PLU values and three boolean
 * flags. Fields are plain state with a getter and setter each; the only behaviour is how Jackson
 * names the three flags in JSON.
 */
package sg.com.brabera.wos.rests.v2.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OfferWallet {
    private String additionalInfo;
    /**
     * conditionalPLU is an int while rewardPLU is a String, so the two can't be compared directly
     * without conversion.
     */
    private int conditionalPLU;
    private String description;
    private String enTnC;
    private String englishDescription;
    private String expiryDate;
    /**
     * Alongside the string expiryDate, an offer may carry a numeric expiryDateTime; it is a boxed
     * Long, so it stays null when unset, unlike the primitive ints that read 0.
     */
    private Long expiryDateTime;
    private String image;
    /**
     * Primitive booleans start false, so an entry built without setters reads as not last, not
     * one-time and not redeemed.
     */
    private boolean isLast;
    private String launchDate;
    private String localDescription;
    private String localTnC;
    /**
     * offerStatus is a bare int code; no values are defined or checked here.
     */
    private int offerStatus;
    private String offerType;
    private boolean isOneTime;
    private int promoId;
    private String promoName;
    private boolean isRedeemed;
    private String rewardPLU;
    
    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public int getConditionalPLU() {
        return conditionalPLU;
    }

    public String getDescription() {
        return description;
    }

    public String getEnTnC() {
        return enTnC;
    }

    public String getEnglishDescription() {
        return englishDescription;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
    
    public Long getExpiryDateTime() {
		return expiryDateTime;
	}

    public String getImage() {
        return image;
    }

    /**
     * Without this annotation Jackson would drop the is prefix and write the flag as last; it
     * forces the JSON name isLast, and the same is done for isOneTime and isRedeemed below.
     */
    @JsonProperty("isLast")
    public boolean isLast() {
        return isLast;
    }

    public String getLaunchDate() {
        return launchDate;
    }

    public String getLocalDescription() {
        return localDescription;
    }

    public String getLocalTnC() {
        return localTnC;
    }

    public int getOfferStatus() {
        return offerStatus;
    }

    public String getOfferType() {
        return offerType;
    }

    @JsonProperty("isOneTime")
    public boolean isOneTime() {
        return isOneTime;
    }

    public int getPromoId() {
        return promoId;
    }

    public String getPromoName() {
        return promoName;
    }

    @JsonProperty("isRedeemed")
    public boolean isRedeemed() {
        return isRedeemed;
    }

    public String getRewardPLU() {
        return rewardPLU;
    }

    public void setAdditionalInfo(final String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setConditionalPLU(final int conditionalPLU) {
        this.conditionalPLU = conditionalPLU;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEnTnC(final String enTnC) {
        this.enTnC = enTnC;
    }

    public void setEnglishDescription(final String englishDescription) {
        this.englishDescription = englishDescription;
    }

    public void setExpiryDate(final String expiryDate) {
        this.expiryDate = expiryDate;
    }
    
    public void setExpiryDateTime(Long expiryDateTime) {
		this.expiryDateTime = expiryDateTime;
	}

    public void setImage(final String image) {
        this.image = image;
    }

    /**
     * The setter is named setLast, not setIsLast, so it pairs with the isLast() getter by bean
     * naming.
     */
    public void setLast(final boolean isLast) {
        this.isLast = isLast;
    }

    public void setLaunchDate(final String launchDate) {
        this.launchDate = launchDate;
    }

    public void setLocalDescription(final String localDescription) {
        this.localDescription = localDescription;
    }

    public void setLocalTnC(final String localTnC) {
        this.localTnC = localTnC;
    }

    public void setOfferStatus(final int offerStatus) {
        this.offerStatus = offerStatus;
    }

    public void setOfferType(final String offerType) {
        this.offerType = offerType;
    }

    public void setOneTime(final boolean isOneTime) {
        this.isOneTime = isOneTime;
    }

    public void setPromoId(final int promoId) {
        this.promoId = promoId;
    }

    public void setPromoName(final String promoName) {
        this.promoName = promoName;
    }

    public void setRedeemed(final boolean isRedeemed) {
        this.isRedeemed = isRedeemed;
    }

    public void setRewardPLU(final String rewardPLU) {
        this.rewardPLU = rewardPLU;
    }

}
