/*
 * Sets the view's typeface once, in the constructor, from the customFont XML attribute. The
 * attribute's name is looked up in fontNames, and the same index in fontFiles gives the asset
 * path. A missing or unknown name falls back to Roboto Condensed Regular. In the vi-VN and el-CY
 * locales, the two listed fonts are swapped for Open Sans fonts.
 */
package sg.com.brabera.mcdonalds.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

import sg.com.brabera.mcdonalds.Attrs;

public class TextViewCustomFont extends TextView
{
    public TextViewCustomFont(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    private String resolveFontPath(String fontName)
    {
        if (fontName == null)
            return null;

        // A linear search, so fontNames and fontFiles must stay the same length with matching
        // entries at each index.
        for (int i = 0; i < fontNames.length; i++)
            if (fontNames[i].equals(fontName))
                return fontFiles[i];

        return null;
    }

    private void applyCustomFont(Context context, AttributeSet attrs)
    {
        final TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, Attrs.UICustomFont, 0, 0);

        try
        {
            final String fontName = styledAttrs.getString(Attrs.UICustomFont_customFont);
            final String resolvedFont = resolveFontPath(fontName);

            Locale locale = getResources().getConfiguration().locale;
            String languageCode = locale.getLanguage() + "-" + locale.getCountry();

            if (resolvedFont != null)
            {
                String fixedBoldFont = resolvedFont;
                // For example, roboto_black in vi-VN gives OpenSans-ExtraBold; the next check then
                // does not match, because the path has changed.
                if ((languageCode.equals("vi-VN") || languageCode.equals("el-CY")) && resolvedFont.equals("fonts/Roboto-Black.ttf"))
                    fixedBoldFont = "fonts/OpenSans-ExtraBold.ttf";

                String fixedRegularFont = fixedBoldFont;
                // Maps flama_condensed to the same font that StringUtils.formatTitle uses for
                // titles in these locales.
                if ((languageCode.equals("vi-VN") || languageCode.equals("el-CY")) && fixedBoldFont.equals("fonts/flamacondensed-medium-webfont.ttf"))
                    fixedRegularFont = "fonts/OpenSans-CondBold.ttf";

                setTypeface(Typeface.createFromAsset(getContext().getAssets(), fixedRegularFont));
            }
            else
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf"));
        }
        finally
        {
            // Recycling inside finally returns the TypedArray even if resolving or loading the
            // font throws.
            styledAttrs.recycle();
        }
    }

    public static final String[] fontNames = { "roboto_black", "flama_condensed", "roboto_condensed_regular" };

    public static final String[] fontFiles = { "fonts/Roboto-Black.ttf", "fonts/flamacondensed-medium-webfont.ttf", "fonts/RobotoCondensed-Regular.ttf" };
}
