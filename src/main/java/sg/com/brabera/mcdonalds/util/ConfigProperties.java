package sg.com.brabera.mcdonalds.util;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import sg.com.brabera.mcdonalds.app.McDonaldsApplication;

/**
 * Configuration class holding app-wide configuration property
 */
public class ConfigProperties
{
    /** Names of the keys here must match the keys in config.properties */
    public static enum PropertyKey {
        default_timezone,
        regex_preferred_notification_parser,
        regex_email,
        apa_application,
        pdpa_enable,
        show_t_and_c_on_app_first_install,
        show_t_and_c_on_order_verfication,
        ssl_pinning_getSetting,
        trustkit_enabled,
    }

    private static Properties properties;

    public static Properties getProperties()
    {
        return properties;
    }

    public static Map<String, String> getPropertiesWithPrefix(String prefix)
    {
        Map<String, String> map = new HashMap<>();
        Set<Object> values = properties.keySet();
        for (String key : (Set<String>)(Set)values)
        {
            if (key.startsWith(prefix))
            {
                map.put(key, (String) properties.get(key));
            }
        }
        return map;
    }

    /**
     * Retrieve property value, given property name.
     */
    public static String getProperty(String propertyName)
    {
        return properties.getProperty(propertyName);
    }

    public static String getProperty(PropertyKey configKey)
    {
        return properties.getProperty(configKey.name());
    }

    /**
     * Load the app config properties from config.properties asset file
     * This must be called once before any getProperty call.
     *
     * @throws IOException
     */
    public static void load() throws IOException
    {
        // Load properties.
        McDonaldsApplication application = McDonaldsApplication.getInstance();
        AssetManager assetManager = application.getAssets();
        InputStream propertyStream = assetManager.open("config/config.properties");
        properties = new Properties();
        properties.load(propertyStream);
    }
}
