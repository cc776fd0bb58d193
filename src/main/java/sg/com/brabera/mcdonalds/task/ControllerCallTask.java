package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.catalog.FavouriteOrderFacade;
import sg.com.brabera.mcdonalds.util.LogUtils;

/**
 * Task responsible for adding a favourite order. Task execution
 * moved to different thread.
 */

public class ControllerCallTask extends CallbackTask<String, Void, Void> {

    public ControllerCallTask(TaskCallback<Void> callback) {
        super(callback);

    }

    @Override
    protected Void runInBackground(String... params) throws Exception {
        LogUtils.logWarning(ControllerCallTask.class, "Calling controller");
        FavouriteOrderFacade.addFavourite(params[0], params[1]);
        return null;
    }
}
