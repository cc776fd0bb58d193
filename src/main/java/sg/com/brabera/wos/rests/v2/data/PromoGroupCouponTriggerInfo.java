/*
 * Adds nothing to PromoGroupTriggerInfo; it only gives that type a separate class name.
 */
package sg.com.brabera.wos.rests.v2.data;

public class PromoGroupCouponTriggerInfo extends PromoGroupTriggerInfo {

}
