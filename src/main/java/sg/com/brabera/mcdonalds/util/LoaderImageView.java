/*
 * Image view that caches images in an imgs folder under the app cache directory, creating the
 * folder when missing, and shows placeholder_large for any source.
 */
package sg.com.brabera.mcdonalds.util;

import android.content.Context;
import android.util.AttributeSet;

import java.io.File;

import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.app.McDonaldsApplication;

public class LoaderImageView extends CachedImageView<String>
{
    public LoaderImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected File getCacheDirectory()
    {
        File files = new File(McDonaldsApplication.getInstance().getCacheDir(), "imgs");
        if(!files.isDirectory()) files.mkdir();

        return files;
    }

    @Override
    protected String getImageKey(String source)
    {
        // The key is the text after the last slash, so a/b/c.png gives c.png; a source without a
        // slash is used whole.
        return source!=null?source.substring(source.lastIndexOf("/")+1):null;
    }

    @Override
    protected String getImageUrl(String source)
    {
        // Spaces become %20, so my img.png gives my%20img.png.
        return source!=null?source.replaceAll(" ", "%20"):null;
    }

    @Override
    protected int getPlaceholderResId(String source)
    {
        return DrawableResources.placeholder_large;
    }
}
