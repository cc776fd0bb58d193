/*
 * Renames a favourite order. params[0] must be the Long id and params[1] the new String name;
 * other types fail with ClassCastException.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.catalog.FavouriteOrderFacade;

/*
 * For Favourite Order (rename)
 * */
public class SaveDetailTask extends CallbackTask<Object, Void, Void> {

    public SaveDetailTask(TaskCallback<Void> callback) {
        super(callback);

    }

    @Override
    protected Void runInBackground(Object... params) throws Exception {
        Long smtID = (Long) params[0];
        String name = (String) params[1];

        FavouriteOrderFacade.renameFavourite(smtID, name);
        return null;
    }
}
