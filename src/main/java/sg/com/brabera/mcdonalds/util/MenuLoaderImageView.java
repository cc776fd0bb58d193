package sg.com.brabera.mcdonalds.util;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;
import java.util.Locale;

import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.util.MarketUtils.ImageSize;
import sg.com.brabera.wos.rests.v2.data.business.Image;
import sg.com.brabera.wos.rests.v2.data.business.Product;
import sg.com.brabera.wos.rests.v2.data.business.ProductNutritionInfo;

/**
 * Image view of the menu's product and category images. Each image has a name like the images bundled with the app
 * (product_CODE_thumb/_large, category_ID_DAYPART_thumb): the bundled image of that name, preloaded into the
 * BitmapCache or shown as the placeholder, stands until the image from the server is loaded.
 */
public class MenuLoaderImageView extends CachedImageView<MenuLoaderImageView.MenuImage>
{
    public MenuLoaderImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected String getImageKey(MenuImage source)
    {
        return source!=null?source.name:null;
    }

    @Override
    protected String getImageUrl(MenuImage source)
    {
        return source!=null&&source.url!=null?source.url.replaceAll(" ", "%20"):null;
    }

    @Override
    protected int getPlaceholderResId(MenuImage source)
    {
        if (source != null)
        {
            int bundledResId = ResourceLookup.getResourceId(MenuLoaderImageView.class, getContext(), "drawable", source.name);
            if (bundledResId != 0)
                return bundledResId;
        }
        return source!=null&&source.large?DrawableResources.placeholder_large:DrawableResources.placeholder_thumb;
    }

    /**
     * A menu image: its name, its URL on the server (may be null) and whether it is a large image.
     */
    public abstract static class MenuImage
    {
        private final String name;
        private final String url;
        private final boolean large;

        protected MenuImage(String name, String url, boolean large)
        {
            this.name = name;
            this.url = url;
            this.large = large;
        }
    }

    /**
     * The image of a product in the given size.
     */
    public static class ProductImage extends MenuImage
    {
        public ProductImage(Product product, ImageSize imageSize)
        {
            this(product.getProductCode(), product.getImages(), imageSize);
        }

        public ProductImage(ProductNutritionInfo productNutritionInfo, ImageSize imageSize)
        {
            this(productNutritionInfo.getProductCode(), productNutritionInfo.getImages(), imageSize);
        }

        private ProductImage(String productCode, List<Image> images, ImageSize imageSize)
        {
            super("product_" + productCode + "_" + imageSize.name().toLowerCase(Locale.ENGLISH),
                    findImageUrl(images, imageSize), imageSize == ImageSize.LARGE);
        }

        private static String findImageUrl(List<Image> images, ImageSize imageSize)
        {
            if (images != null)
            {
                for (Image image : images)
                {
                    if (imageSize.getCode() == image.getImageType())
                        return image.getImageUrl();
                }
            }
            return null;
        }
    }

    /**
     * The thumbnail of a menu category in a day part.
     */
    public static class CategoryImage extends MenuImage
    {
        public CategoryImage(Integer categoryId, int dayPart, String url)
        {
            super("category_" + categoryId + "_" + dayPart + "_thumb", url, false);
        }
    }

    /**
     * The thumbnail of a category known by its number (a nutrition classification).
     */
    public static class NumberedCategoryThumb extends MenuImage
    {
        public NumberedCategoryThumb(int classCode, String url)
        {
            super("category_" + classCode + "_thumb", url, false);
        }
    }
}
