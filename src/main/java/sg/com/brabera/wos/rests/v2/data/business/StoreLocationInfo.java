/*
 * Describes a store for display by location: position, address and hours text, contact details and
 * per-service entries. Fields start as null or zero and are filled only through setters, and lists
 * are kept by reference rather than copied.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import java.util.List;

public class StoreLocationInfo {
    
    /**
     * Primitive floats default to 0.0, so an unset position reads as 0,0 and cannot be told apart
     * from a real position at that point.
     */
    private float latitude = 0.0f;
    private float longitude = 0.0f;
    /**
     * Hours and address are kept as ready-made text lines, one string per line, and are not parsed
     * here.
     */
    private List<String> operatingHoursLines = null;
    private String telephone = null;
    private String marketId = null;
    private String postalCode = null;
    private List<String> storeAddressLines = null;
    /**
     * One entry per service the store offers, each pairing a service description with that
     * service's own hours.
     */
    private List<StoreLocationServiceInfo> storeLocationServiceInfos = null;
    private String storeName = null;
    private String storeNumber = null;
    /**
     * Kept as a plain string and not checked to be a well-formed URL.
     */
    private String imageUrl = null;
    
    public String getImageUrl() {
        return imageUrl;
    }
    
    public float getLatitude() {
        return latitude;
    }
    
    public float getLongitude() {
        return longitude;
    }
    
    public String getMarketId() {
        return marketId;
    }
    
    public List<String> getOperatingHoursLines() {
        return operatingHoursLines;
    }
    
    public String getPostalCode() {
        return postalCode;
    }
    
    public List<String> getStoreAddressLines() {
        return storeAddressLines;
    }
    
    public List<StoreLocationServiceInfo> getStoreLocationServiceInfos() {
        return storeLocationServiceInfos;
    }
    
    public String getStoreName() {
        return storeName;
    }
    
    public String getStoreNumber() {
        return storeNumber;
    }
    
    public String getTelephone() {
        return telephone;
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }
    
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }
    
    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }
    
    public void setOperatingHoursLines(List<String> operatingHoursLines) {
        this.operatingHoursLines = operatingHoursLines;
    }
    
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
    
    public void setStoreAddressLines(List<String> storeAddressLines) {
        this.storeAddressLines = storeAddressLines;
    }
    
    public void setStoreLocationServiceInfos(List<StoreLocationServiceInfo> storeLocationServiceInfos) {
        this.storeLocationServiceInfos = storeLocationServiceInfos;
    }
    
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
    
    public void setStoreNumber(String storeNumber) {
        this.storeNumber = storeNumber;
    }
    
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
