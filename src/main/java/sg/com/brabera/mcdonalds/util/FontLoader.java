/*
 * Keeps each Typeface in a static map keyed by asset path and shared by all callers. Asking again
 * for the same path returns the same object instead of loading the file again.
 */
package sg.com.brabera.mcdonalds.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the assets, each file only once.
 */
public class FontLoader
{
    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    public static Typeface loadAsset(Context context, String assetPath)
    {
        // The lock makes the lookup and the insert one step, so two threads that ask for a new
        // path cannot both create it.
        synchronized (typefaces)
        {
            Typeface typeface = typefaces.get(assetPath);
            if (typeface == null)
            {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                typefaces.put(assetPath, typeface);
            }
            return typeface;
        }
    }
}
