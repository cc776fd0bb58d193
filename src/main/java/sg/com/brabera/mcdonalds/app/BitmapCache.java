package sg.com.brabera.mcdonalds.app;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Field;

import androidx.collection.LruCache;

import sg.com.brabera.mcdonalds.Dimens;
import sg.com.brabera.mcdonalds.util.LogUtils;

public class BitmapCache {
	private final LruCache<String, Bitmap> cache;
	private final int cacheSize;

	private static BitmapCache instance;

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}

			// This offers some additional logic in case the image has a strange
			// aspect ratio. For example, a panorama may have a much larger width than
			// height. In these cases the total pixels might still end up being too
			// large to fit into memory. So we should be more aggressive with sample
			// down the image (=larger inSampleSize).

			long totalPixels = width * height / inSampleSize;

			// Anything more than 2x the requested pixels we'll sample down further
			final long totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels > totalReqPixelsCap) {
				inSampleSize *= 2;
				totalPixels /= 2;
			}
		}
		return inSampleSize;
	}

	public static Bitmap decodeSampledFile(File files, int width, int height) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(files.getAbsolutePath(), options);
			options.inSampleSize = calculateInSampleSize(options, width, height);

			LogUtils.logDebug(BitmapCache.class, "Width:" + width + " - Height:" + height);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				options.inMutable = true;
			}
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(files.getAbsolutePath(), options);
		} catch (OutOfMemoryError e) {
			LogUtils.logError(BitmapCache.class, "Out of Memory !", e);
		}
		return bitmap;
	}

	public static Bitmap decodeSampledResource(int resId, int width, int height) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), resId, options);
			options.inSampleSize = calculateInSampleSize(options, width, height);

			LogUtils.logDebug(BitmapCache.class, "Width:" + width + " - Height:" + height);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				options.inMutable = true;
			}
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), resId, options);
		} catch (OutOfMemoryError e) {
			LogUtils.logError(BitmapCache.class, "Out of Memory !", e);
		}
		return bitmap;
	}

	public static synchronized void init() {
		instance = new BitmapCache();
	}

	public static BitmapCache getInstance() {
		return instance;
	}

	private BitmapCache() {
		// Get memory class of this device, exceeding this amount will throw an
		// OutOfMemory exception.
		final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
		LogUtils.logDebug(BitmapCache.class, "Max memory: " + memClass);

		// Use 20% of the available memory for this memory cache.
		cacheSize = memClass / 5;
		cache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return bitmap.getByteCount() / 1024;
			}
		};

	}

	private long preloadThumbnails(Class<?> preClass, String name, int width, int height, long memory) {
		Resources resources = BaseApplication.getInstance().getResources();

		Field[] drawables = preClass.getDeclaredFields();
		String prefix = name + "_";
		for (Field field : drawables) {
			try {
				int resId = field.getInt(preClass);
				String resName = resources.getResourceEntryName(resId);
				if (resName.startsWith(prefix) && resName.endsWith("_thumb")) {
					Bitmap bitmap = getBitmap(resName);
					if (bitmap == null) {
						bitmap = decodeSampledResource(resId, width, height);
						putBitmap(resName, bitmap);
					}

					memory += bitmap.getByteCount();
					if (memory / 1024 > cacheSize) {
						LogUtils.logVerbose(BitmapCache.class, "Not enough memory to cache all the bitmaps");
						return memory;
					}
				}
			} catch (Exception e) {
			}
		}

		return memory;
	}

	public void putBitmap(String key, Bitmap bitmap) {
		if (getBitmap(key) == null) {
			cache.put(key, bitmap);
		}
	}

	public Bitmap getBitmap(String key) {
		if (key != null) {
			return cache.get(key);
		}
		return null;
	}

	public void preloadAllThumbnails(Class<?> preloadClass) {
		long memory = 0;
		memory = preloadThumbnails(preloadClass, "category",
				BaseApplication.getInstance().getResources().getDimensionPixelSize(Dimens.category_thumb_width),
				BaseApplication.getInstance().getResources().getDimensionPixelSize(Dimens.category_thumb_height),
				memory);
		memory = preloadThumbnails(preloadClass, "product",
				BaseApplication.getInstance().getResources().getDimensionPixelSize(Dimens.product_thumb_width),
				BaseApplication.getInstance().getResources().getDimensionPixelSize(Dimens.product_thumb_height),
				memory);
		LogUtils.logDebug(BitmapCache.class, "Memory used " + (memory / 1024));
	}
}
