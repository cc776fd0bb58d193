/*
 * Fetches available time slots from OrderService for a list of items, a date, a store code and a
 * limit, which are bundled in the nested OrderOptionsParams holder.
 */
package sg.com.brabera.mcdonalds.task;

import java.util.Calendar;
import java.util.List;

import sg.com.brabera.mcdonalds.catalog.OrderService;

public class FetchOrderOptionsTask extends CallbackTask<FetchOrderOptionsTask.OrderOptionsParams, Void, List<String>> {

    public FetchOrderOptionsTask(TaskCallback<List<String>> callback) {
        super(callback);
    }

    @Override
    protected List<String> runInBackground(OrderOptionsParams... params) throws Exception {
        // Only the first holder is used; with no parameters the callback receives null rather than
        // a list.
        if (params.length > 0) {
            OrderOptionsParams options = params[0];
            return OrderService.getInstance().getAvailableTimeSlots(options.items, options.date, options.storeCode, options.limit);
        }

        return null;
    }

    /**
     * Its fields are private with no accessors; only the enclosing task reads them, which
     * nested-class access allows.
     */
    public static class OrderOptionsParams {

        private List<String> items;
        private Calendar date;
        private String storeCode;
        private Integer limit;

        public OrderOptionsParams(List<String> items, Calendar date, String storeCode, Integer limit) {
            this.items = items;
            this.date = date;
            this.storeCode = storeCode;
            this.limit = limit;
        }
    }
}
