package sg.com.brabera.mcdonalds.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BitmapCache;
import sg.com.brabera.mcdonalds.app.McDonaldsApplication;

/**
 * An image view that shows the image of a source of type T: from the memory cache, else from the file cached under
 * the cache directory, else downloaded from its URL (and then cached), on a background thread. The placeholder of the
 * source is shown meanwhile.
 *
 * @param <T> the type of the image source
 */
public abstract class CachedImageView<T> extends ImageView
{
    // the source whose image is shown or loading
    private T source;

    public CachedImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * @return the directory the downloaded images are cached in: the "imgs" folder of the application's cache
     *         directory, created when missing
     */
    protected File getCacheDirectory()
    {
        File files = new File(McDonaldsApplication.getInstance().getCacheDir(), "imgs");
        if(!files.isDirectory()) files.mkdir();

        return files;
    }

    /**
     * @return the name the image of the source is cached under, null when there is none
     */
    protected abstract String getImageKey(T source);

    /**
     * @return the URL to download the image of the source from, null when there is none
     */
    protected abstract String getImageUrl(T source);

    /**
     * @return the drawable shown while the image of the source loads or when it has none
     */
    protected abstract int getPlaceholderResId(T source);

    /**
     * Shows the image of the given source.
     */
    public void setImageDrawable(T source)
    {
        this.source = source;

        String key = getImageKey(source);
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(key);
        if (bitmap != null)
        {
            setImageBitmap(bitmap);
            return;
        }

        setImageResource(getPlaceholderResId(source));

        String url = getImageUrl(source);
        if (key != null && url != null)
        {
            AsyncTaskExecutor.executeByNetworkPool(new ImageLoadTask(source, key, url, getWidth(), getHeight()));
        }
    }

    /**
     * Shows the placeholder while the caller loads an image itself.
     */
    public void showLoading()
    {
        this.source = null;
        setImageResource(getPlaceholderResId(null));
    }

    private class ImageLoadTask extends AsyncTask<Void, Void, Bitmap>
    {
        private final T taskSource;
        private final String key;
        private final String url;
        private final int width;
        private final int height;

        ImageLoadTask(T taskSource, String key, String url, int width, int height)
        {
            this.taskSource = taskSource;
            this.key = key;
            this.url = url;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(Void... params)
        {
            File file = new File(getCacheDirectory(), key);
            try
            {
                if (!file.isFile())
                {
                    download(url, file);
                }
            }
            catch (IOException e)
            {
                LogUtils.logError(CachedImageView.class, "Image download failed: " + url, e);
                return null;
            }
            return BitmapCache.decodeSampledFile(file, width, height);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            if (bitmap != null)
            {
                BitmapCache.getInstance().putBitmap(key, bitmap);
                if (taskSource == source)
                {
                    setImageBitmap(bitmap);
                }
            }
        }
    }

    private static void download(String url, File file) throws IOException
    {
        File partFile = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partFile);
            try
            {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, count);
                }
            }
            finally
            {
                out.close();
                in.close();
            }
        }
        finally
        {
            connection.disconnect();
        }
        if (!partFile.renameTo(file))
        {
            throw new IOException("Cannot cache the image as " + file);
        }
    }
}
