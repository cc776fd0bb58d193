/*
 * Maps a JSON message envelope onto boxed fields: request ID, language, message type, delivery
 * time, application, market code, body, an address-changed flag and a result code. Each
 * JsonProperty fixes the JSON key, so "IsAddressChanged" is read into addressChanged and exposed
 * through getAddressChanged.
 */
package sg.com.brabera.wos.apa.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApaMessage {
    /**
     * Every field is boxed, so a key missing from the input leaves null rather than 0 or false.
     * For example, a message without "ResultCode" returns null from getResultCode, and unboxing
     * that into an int throws NullPointerException.
     */
    @JsonProperty("RequestID")
    private Integer requestID;
    @JsonProperty("Language")
    private String language;
    @JsonProperty("MessageType")
    private Integer messageType;
    /**
     * The delivery time is kept as raw text, and nothing here parses it into a date.
     */
    @JsonProperty("DeliveryTime")
    private String deliveryTime;
    @JsonProperty("Application")
    private String application;
    @JsonProperty("ExternalMarketCode")
    private String externalMarketCode;
    /**
     * Body is a plain String, so Jackson binds only a JSON string here; any structure inside that
     * text needs a separate parse.
     */
    @JsonProperty("Body")
    private String body;
    @JsonProperty("IsAddressChanged")
    private Boolean addressChanged;
    @JsonProperty("ResultCode")
    private Integer resultCode;

    public Boolean getAddressChanged() {
        return addressChanged;
    }

    public String getApplication() {
        return application;
    }

    public String getBody() {
        return body;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getExternalMarketCode() {
        return externalMarketCode;
    }

    public String getLanguage() {
        return language;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public Integer getRequestID() {
        return requestID;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setAddressChanged(Boolean addressChanged) {
        this.addressChanged = addressChanged;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setExternalMarketCode(String externalMarketCode) {
        this.externalMarketCode = externalMarketCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public void setRequestID(Integer requestID) {
        this.requestID = requestID;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }
}
