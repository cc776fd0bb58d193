/*
 * Waits in the background until the order menu is loaded and favourites are fetched. It reuses the
 * menu-load task that AsyncTaskExecutor reports as running, or starts one on the network pool, and
 * blocks on it with get(). It then fetches favourites and rethrows any error the menu load
 * recorded.
 */
package sg.com.brabera.mcdonalds.task;

import android.os.AsyncTask;

import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.catalog.FavouriteOrderFacade;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;

public class SyncWaitTask extends CallbackTask<Void, Void, Void>
{
    public SyncWaitTask(TaskCallback<Void> cb)
    {
        super(cb);
    }

    @Override
    protected Void runInBackground(Void... voids) throws Exception
    {
        LoadMenuProductsTask loadMenuTask = null;
        if (!OrderMenuController.getInstance().isMenuLoaded())
        {
            loadMenuTask = AsyncTaskExecutor.getRunningTask(LoadMenuProductsTask.class);
            // An AsyncTask cannot be executed twice, so a finished task is replaced by a new one.
            if (loadMenuTask == null || loadMenuTask.getStatus() == AsyncTask.Status.FINISHED)
            {
                // start a new menu load without a callback
                loadMenuTask = new LoadMenuProductsTask(null);
                AsyncTaskExecutor.executeByNetworkPool(loadMenuTask);
            }
        }

        if (loadMenuTask != null)
            loadMenuTask.get();

        FavouriteOrderFacade.getFavourites();

        // The menu error is raised only after favourites have been fetched, so that fetch runs
        // even when the menu load fails.
        if (loadMenuTask != null && loadMenuTask.getError() != null)
            throw loadMenuTask.getError();
        else
            return null;
    }
}
