/*
 * Stores the chosen Environment as one boolean in private SharedPreferences and serves a lazily
 * created singleton. init creates the instance or overwrites the stored value. getInstance records
 * the context and, on first use, builds the instance from what was stored, which loadServerType
 * reads back through the static context.
 */
package app.googlepay;

import android.content.Context;
import android.content.SharedPreferences;

public class GooglePaySettings {
    private static Context appContext;

    private SharedPreferences.Editor prefsEditor;
    private static GooglePaySettings instance;
    private SharedPreferences prefs;

    private GooglePaySettings(Context context, Environment environment) {
        super();
        if (context == null) { return; }
        appContext = context;
        prefs = context.getSharedPreferences("tw.com.nccc", 0);
        prefsEditor = prefs.edit();
        saveServerType(environment);
    }

    private void saveServerType(Environment environment) {
        // apply writes asynchronously; true means Production.
        prefsEditor.putBoolean("TPD_SERVER_TYPE", environment == Environment.Production).apply();
    }

    protected static GooglePaySettings getInstance(Context context) {
        // Set before loadServerType runs below, because loadServerType reads this static context.
        appContext = context;
        if (instance == null) {
            synchronized (GooglePaySettings.class) {
                if (instance == null) {
                    context.getSharedPreferences("tw.com.nccc", 0);
                    instance = new GooglePaySettings(context, GooglePaySettings.loadServerType());
                }
            }
        }

        return instance;
    }

    protected static Environment loadServerType() {
        SharedPreferences prefs = appContext.getSharedPreferences("tw.com.nccc", 0);
        // With nothing stored, the default false yields Sandbox.
        return prefs.getBoolean("TPD_SERVER_TYPE", false) ? Environment.Production : Environment.Sandbox;
    }

    public static void init(Context context, Environment environment) {
        if (instance == null) {
            instance = new GooglePaySettings(context, environment);
        } else {
            instance.saveServerType(environment);
        }
    }

}
