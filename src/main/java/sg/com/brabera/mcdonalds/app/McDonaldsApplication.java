/*
 * Supplies the market settings BaseApplication asks for, reading each one from ConfigProperties.
 * onCreate runs the base setup first and then loads the config. If loading fails, the error is
 * logged and startup goes on.
 */
package sg.com.brabera.mcdonalds.app;

import java.io.IOException;

import app.res.DrawableIds;
import sg.com.brabera.mcdonalds.util.ConfigProperties;
import sg.com.brabera.mcdonalds.util.LogUtils;

/**
 * The market's application: its country, REST server and languages come from the app config
 * (assets/config/config.properties).
 */
public class McDonaldsApplication extends BaseApplication {

    public static McDonaldsApplication getInstance() {
        return (McDonaldsApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            ConfigProperties.load();
        } catch (IOException e) {
            LogUtils.logError(McDonaldsApplication.class, "No app config", e);
        }
    }

    @Override
    public String getCountryCode() {
        return ConfigProperties.getProperty("country_code");
    }

    @Override
    protected Class<?> getPreloadClass() {
        return DrawableIds.class;
    }

    @Override
    public String getBaseUrl() {
        return ConfigProperties.getProperty("base_url");
    }

    @Override
    public String[] getBaseUrls() {
        // Splits the supported_languages value on commas, e.g. "en,zh" gives {"en","zh"}. Spaces
        // around the commas are kept in the parts.
        return ConfigProperties.getProperty("supported_languages").split(",");
    }
}
