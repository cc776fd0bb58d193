/*
 * Top of the promo group tree: a named group with its launch, expiry and happy-hour Calendars and
 * a list of PromoGroupAdvertisementInfo, each of which carries its message and triggers.
 * Everything is plain state with no ordering or range checks, so nothing here ensures launch
 * precedes expiry or that happyHourStart precedes happyHourEnd.
 */
package sg.com.brabera.wos.rests.v2.data;

import java.util.Calendar;
import java.util.List;

public class PromoGroupObjectInfo {

    private List<PromoGroupAdvertisementInfo> advertisementList;
    /**
     * All four Calendar fields are shared by reference with callers, unlike the copied Date in
     * LoginCacheEntry; copy one before changing it if the group must not change too.
     */
    private Calendar expiryDate;
    private Calendar happyHourEnd;
    private Calendar happyHourStart;
    private long id;
    private Calendar launchDate;
    private String promoGroupDescription;
    private String promoGroupName;
    /**
     * isLast starts false and is set only through setLast; the same flag appears on
     * PromoGroupAdvertisementInfo.
     */
    private boolean isLast;

    public List<PromoGroupAdvertisementInfo> getAdvertisementList() {
        return this.advertisementList;
    }

    public Calendar getExpiryDate() {
        return this.expiryDate;
    }

    public Calendar getHappyHourEnd() {
        return this.happyHourEnd;
    }

    public Calendar getHappyHourStart() {
        return this.happyHourStart;
    }

    public long getId() {
        return this.id;
    }

    public Calendar getLaunchDate() {
        return this.launchDate;
    }

    public String getPromoGroupDescription() {
        return this.promoGroupDescription;
    }

    public String getPromoGroupName() {
        return this.promoGroupName;
    }

    public boolean isLast() {
        return this.isLast;
    }

    public void setAdvertisementList(final List<PromoGroupAdvertisementInfo> advertisementList) {
        this.advertisementList = advertisementList;
    }

    public void setExpiryDate(final Calendar expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setHappyHourEnd(final Calendar happyHourEnd) {
        this.happyHourEnd = happyHourEnd;
    }

    public void setHappyHourStart(final Calendar happyHourStart) {
        this.happyHourStart = happyHourStart;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setLast(final boolean isLast) {
        this.isLast = isLast;
    }

    public void setLaunchDate(final Calendar launchDate) {
        this.launchDate = launchDate;
    }

    public void setPromoGroupDescription(final String promoGroupDescription) {
        this.promoGroupDescription = promoGroupDescription;
    }

    public void setPromoGroupName(final String promoGroupName) {
        this.promoGroupName = promoGroupName;
    }

}
