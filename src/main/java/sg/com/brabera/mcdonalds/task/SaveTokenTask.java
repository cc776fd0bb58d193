/*
 * Passes the first string parameter to UtilityApi's sendOtp and returns no value; calling execute
 * with no parameters throws on the array access.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.UtilityApi;

public class SaveTokenTask extends CallbackTask<String, Void, Void> {

    public SaveTokenTask(TaskCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void runInBackground(String... params) throws Exception {
        String token = params[0];
        UtilityApi.sendOtp(token);
        return null;
    }
}
