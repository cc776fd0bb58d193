/*
 * Links one promo message to a list of triggers, plus an id, an int triggerLogic code and an
 * isLast flag. The message and list are kept and returned by reference, so changes a caller makes
 * to them after setting show up here.
 */
package sg.com.brabera.wos.rests.v2.data;

import java.util.List;

public class PromoGroupAdvertisementInfo {

    private long id;
    private PromoGroupMessageInfo promoMessage;
    /**
     * The list may hold any PromoGroupTriggerInfo subclass, such as the loyal, qualifying,
     * recurring-threshold and store triggers.
     */
    private List<PromoGroupTriggerInfo> triggerList;
    private int triggerLogic;

    private boolean isLast;

    public long getId() {
        return this.id;
    }

    public PromoGroupMessageInfo getPromoMessage() {
        return this.promoMessage;
    }

    public List<PromoGroupTriggerInfo> getTriggerList() {
        return this.triggerList;
    }

    public int getTriggerLogic() {
        return this.triggerLogic;
    }

    public boolean isLast() {
        return this.isLast;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setLast(final boolean isLast) {
        this.isLast = isLast;
    }

    public void setPromoMessage(final PromoGroupMessageInfo promoMessage) {
        this.promoMessage = promoMessage;
    }

    public void setTriggerList(final List<PromoGroupTriggerInfo> triggerList) {
        this.triggerList = triggerList;
    }

    public void setTriggerLogic(final int triggerLogic) {
        this.triggerLogic = triggerLogic;
    }

}
