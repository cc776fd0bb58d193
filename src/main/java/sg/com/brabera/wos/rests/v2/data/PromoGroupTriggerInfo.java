/*
 * Base data type for promo group triggers, which Jackson reads and writes as JSON, choosing one of
 * seven trigger subclasses from the numeric triggerType value.
 */
package sg.com.brabera.wos.rests.v2.data;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonSubTypes({
        // Type names are the string forms of triggerType, so a payload with triggerType 5 becomes
        // a PromoGroupThresholdTriggerInfo.
        @JsonSubTypes.Type(value = PromoGroupCouponTriggerInfo.class, name = "1"),
        @JsonSubTypes.Type(value = PromoGroupCreditCardTriggerInfo.class, name = "2"),
        @JsonSubTypes.Type(value = PromoGroupLoyalTriggerInfo.class, name = "3"),
        @JsonSubTypes.Type(value = PromoGroupQualifyingTriggerInfo.class, name = "4"),
        @JsonSubTypes.Type(value = PromoGroupThresholdTriggerInfo.class, name = "5"),
        @JsonSubTypes.Type(value = PromoGroupStoreTriggerInfo.class, name = "6"),
        @JsonSubTypes.Type(value = PromoGroupRecurringThresholdTriggerInfo.class, name = "7"),
})
@JsonTypeInfo(include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "triggerType", use = JsonTypeInfo.Id.NAME, visible = true)
public class PromoGroupTriggerInfo {

    private long id;
    // Acts as the type id, and visible=true also sets it on the built object. EXISTING_PROPERTY
    // writes no extra id field, so this value alone marks the subtype in output.
    private int triggerType;

    public long getId() {
        return this.id;
    }

    public int getTriggerType() {
        return this.triggerType;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setTriggerType(final int triggerType) {
        this.triggerType = triggerType;
    }

}
