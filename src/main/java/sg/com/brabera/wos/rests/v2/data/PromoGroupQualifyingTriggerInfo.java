/*
 * A trigger variant that adds a list of qualifying PLU numbers, a required quantity and a
 * recurring flag to PromoGroupTriggerInfo.
 */
package sg.com.brabera.wos.rests.v2.data;

public class PromoGroupQualifyingTriggerInfo extends PromoGroupTriggerInfo {

    private boolean isRecurring;
    /**
     * The array is stored by reference and stays null until set; qualifyQty is not checked against
     * its length.
     */
    private int[] qualifyPluList;
    private int qualifyQty;

    public int[] getQualifyPluList() {
        return this.qualifyPluList;
    }

    public int getQualifyQty() {
        return this.qualifyQty;
    }

    public boolean isRecurring() {
        return this.isRecurring;
    }

    public void setQualifyPluList(final int[] qualifyPluList) {
        this.qualifyPluList = qualifyPluList;
    }

    public void setQualifyQty(final int qualifyQty) {
        this.qualifyQty = qualifyQty;
    }

    public void setRecurring(final boolean isRecurring) {
        this.isRecurring = isRecurring;
    }

}
