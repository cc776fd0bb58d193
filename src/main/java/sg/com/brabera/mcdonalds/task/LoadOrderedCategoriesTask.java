package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.MenuService;
import sg.com.brabera.mcdonalds.cache.DataRegistry;

/**
 * Loads the ordered (display) categories of the menu into the menu data.
 */
public class LoadOrderedCategoriesTask extends CallbackTask<Void, Void, Void> {

    public LoadOrderedCategoriesTask(TaskCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void runInBackground(Void... params) throws Exception {
        DataRegistry.selectMenuData().setOrderedCategories(MenuService.getOrderedCategories().getOrderedCategories());
        return null;
    }
}
