/*
 * Holds a promo message's id, an int message type, an array of PLU numbers and a list of
 * translations; it is the message referenced from PromoGroupAdvertisementInfo.
 */
package sg.com.brabera.wos.rests.v2.data;

import java.util.List;

public class PromoGroupMessageInfo {

    private long id;
    private int messageType;
    /**
     * The int array is kept and handed out as the same instance, so writes to it through either
     * side are seen by both.
     */
    private int[] pluList;
    private List<PromoGroupMessageTranslationInfo> translationList;

    public long getId() {
        return this.id;
    }

    public int getMessageType() {
        return this.messageType;
    }

    public int[] getPluList() {
        return this.pluList;
    }

    public List<PromoGroupMessageTranslationInfo> getTranslationList() {
        return this.translationList;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setMessageType(final int messageType) {
        this.messageType = messageType;
    }

    public void setPluList(final int[] pluList) {
        this.pluList = pluList;
    }

    public void setTranslationList(final List<PromoGroupMessageTranslationInfo> translationList) {
        this.translationList = translationList;
    }

}
