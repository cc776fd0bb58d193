/*
 * Maps one store entry from JSON: store number, store type code, open flag, weather-blocker flag,
 * weather type code and weather description. Each JsonProperty fixes the JSON key, so
 * "IsStoreOpen" and "IsWeatherBlocker" are read into storeOpen and weatherBlocker and exposed
 * through getStoreOpen and getWeatherBlocker.
 */
package sg.com.brabera.wos.apa.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApaStore {
    /**
     * The store number is a String, so a JSON string such as "007" keeps its leading zeros.
     */
    @JsonProperty("StoreNumber")
    private String storeNumber;
    @JsonProperty("StoreTypeCode")
    private Integer storeTypeCode;
    /**
     * The flags are boxed Booleans, so a store missing "IsStoreOpen" reports null, which callers
     * must tell apart from false.
     */
    @JsonProperty("IsStoreOpen")
    private Boolean storeOpen;
    @JsonProperty("IsWeatherBlocker")
    private Boolean weatherBlocker;
    @JsonProperty("WeatherTypeCode")
    private Integer weatherTypeCode;
    @JsonProperty("WeatherConditionsDescription")
    private String weatherConditionsDescription;

    public String getStoreNumber() {
        return storeNumber;
    }

    public Boolean getStoreOpen() {
        return storeOpen;
    }

    public Integer getStoreTypeCode() {
        return storeTypeCode;
    }

    public Boolean getWeatherBlocker() {
        return weatherBlocker;
    }

    public String getWeatherConditionsDescription() {
        return weatherConditionsDescription;
    }

    public Integer getWeatherTypeCode() {
        return weatherTypeCode;
    }

    public void setStoreNumber(String storeNumber) {
        this.storeNumber = storeNumber;
    }

    public void setStoreOpen(Boolean storeOpen) {
        this.storeOpen = storeOpen;
    }

    public void setStoreTypeCode(Integer storeTypeCode) {
        this.storeTypeCode = storeTypeCode;
    }

    public void setWeatherBlocker(Boolean weatherBlocker) {
        this.weatherBlocker = weatherBlocker;
    }

    public void setWeatherConditionsDescription(String weatherConditionsDescription) {
        this.weatherConditionsDescription = weatherConditionsDescription;
    }

    public void setWeatherTypeCode(Integer weatherTypeCode) {
        this.weatherTypeCode = weatherTypeCode;
    }
}
