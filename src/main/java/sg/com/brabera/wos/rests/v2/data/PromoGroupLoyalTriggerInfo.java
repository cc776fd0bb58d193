/*
 * A trigger variant that adds order-history conditions to PromoGroupTriggerInfo: a day count, an
 * order count, an order value, a from-date for orders and an int logicOperator code.
 */
package sg.com.brabera.wos.rests.v2.data;

import java.util.Calendar;

public class PromoGroupLoyalTriggerInfo extends PromoGroupTriggerInfo {

    private int logicOperator;
    private int noOfDays;
    private int noOfOrders;
    /**
     * The Calendar is stored and returned by reference, so a caller that later moves its own
     * Calendar also changes this trigger's date.
     */
    private Calendar ordersFromDate;
    private int valueOfOrders;

    public int getLogicOperator() {
        return this.logicOperator;
    }

    public int getNoOfDays() {
        return this.noOfDays;
    }

    public int getNoOfOrders() {
        return this.noOfOrders;
    }

    public Calendar getOrdersFromDate() {
        return this.ordersFromDate;
    }

    public int getValueOfOrders() {
        return this.valueOfOrders;
    }

    public void setLogicOperator(final int logicOperator) {
        this.logicOperator = logicOperator;
    }

    public void setNoOfDays(final int noOfDays) {
        this.noOfDays = noOfDays;
    }

    public void setNoOfOrders(final int noOfOrders) {
        this.noOfOrders = noOfOrders;
    }

    public void setOrdersFromDate(final Calendar ordersFromDate) {
        this.ordersFromDate = ordersFromDate;
    }

    public void setValueOfOrders(final int valueOfOrders) {
        this.valueOfOrders = valueOfOrders;
    }

}
