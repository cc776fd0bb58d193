package sg.com.brabera.mcdonalds.cache;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.AdditionalDaypart;

/**
 * The additional day parts loaded by LoadDaypartsTask; their end times drive the day part alarms.
 */
public class DaypartCache {
    static DaypartCache instance = new DaypartCache();

    private List<AdditionalDaypart> dayparts;

    public static DaypartCache getInstance() {
        return instance;
    }

    public List<AdditionalDaypart> getDayparts() {
        return dayparts;
    }

    public void setAdditionalDayparts(List<AdditionalDaypart> dayparts) {
        this.dayparts = dayparts;
    }
}
