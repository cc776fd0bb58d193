/*
 * A trigger variant holding three int values: a start threshold, a second threshold and a maximum
 * recurrence count.
 */
package sg.com.brabera.wos.rests.v2.data;

public class PromoGroupRecurringThresholdTriggerInfo extends PromoGroupTriggerInfo {

    private int maxRecurr;
    private int secondThreshold;
    /**
     * No relation is enforced among the three values; a second threshold below the start one, or a
     * negative maxRecurr, is stored as given.
     */
    private int startThreshold;
    
    public int getMaxRecurr() {
        return this.maxRecurr;
    }

    public int getSecondThreshold() {
        return this.secondThreshold;
    }

    public int getStartThreshold() {
        return this.startThreshold;
    }

    public void setMaxRecurr(final int maxRecurr) {
        this.maxRecurr = maxRecurr;
    }

    public void setSecondThreshold(final int secondThreshold) {
        this.secondThreshold = secondThreshold;
    }

    public void setStartThreshold(final int startThreshold) {
        this.startThreshold = startThreshold;
    }

}
