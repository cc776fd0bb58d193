/*
 * A trigger variant that adds an array of store identifiers, stored and returned as the same
 * array.
 */
package sg.com.brabera.wos.rests.v2.data;

public class PromoGroupStoreTriggerInfo extends PromoGroupTriggerInfo {

    private String[] storeList;

    public String[] getStoreList() {
        return this.storeList;
    }

    public void setStoreList(final String[] storeList) {
        this.storeList = storeList;
    }

}
