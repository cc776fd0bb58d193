/*
 * EditText that takes its typeface from a customFont attribute and can show a text prefix as a
 * left compound drawable. The constructor saves the layout hint and then resolves the font through
 * parallel name and file arrays, with locale substitutes and a default file. setPrefix must run
 * before setPrefixVisible(true) can show the prefix in place of the saved hint.
 */
package sg.com.brabera.mcdonalds.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Locale;

import sg.com.brabera.mcdonalds.Attrs;

/**
 * Currently some properties  specific to prefixed text hint is set here too.
 *
 */
public class EditTextCustomFont extends EditText
{
    private CharSequence originalHint;

    public EditTextCustomFont(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Saved before any prefix clears the hint, so setPrefixVisible(false) can restore it.
        originalHint = getHint();
        applyCustomFont(context, attrs);
    }

    /**
     * Returns the file at the matching name's index, or null for a null or unknown name; the two
     * arrays must keep equal length and order.
     */
    private String resolveFontPath(String fontName)
    {
        if (fontName == null)
            return null;

        for (int i = 0; i < fontNames.length; i++)
            if (fontNames[i].equals(fontName))
                return fontFiles[i];

        return null;
    }

    public static final String[] fontNames = { "roboto_black", "flama_condensed", "roboto_condensed_regular" };

    public static final String[] fontFiles = { "fonts/Roboto-Black.ttf", "fonts/flamacondensed-medium-webfont.ttf", "fonts/RobotoCondensed-Regular.ttf" };

    private void applyCustomFont(Context context, AttributeSet attrs)
    {
        final TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, Attrs.UICustomFont, 0, 0);

        try
        {
            // textStyle from the android namespace, default 0, becomes the style argument of
            // setTypeface.
            int styleAttr = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);

            final String fontName = styledAttrs.getString(Attrs.UICustomFont_customFont);
            final String resolvedFont = resolveFontPath(fontName);

            Locale locale = getResources().getConfiguration().locale;
            String languageCode = locale.getLanguage() + "-" + locale.getCountry();

            // A missing or unknown customFont falls back to RobotoCondensed-Regular.
            if (resolvedFont != null)
            {
                String fixedBoldFont = resolvedFont;
                // Under vi-VN or el-CY, Roboto-Black becomes OpenSans-ExtraBold and the flama file
                // becomes OpenSans-CondBold. For example, flama_condensed under vi-VN passes this
                // check unchanged and ends as OpenSans-CondBold.
                if ((languageCode.equals("vi-VN") || languageCode.equals("el-CY")) && resolvedFont.equals("fonts/Roboto-Black.ttf"))
                    fixedBoldFont = "fonts/OpenSans-ExtraBold.ttf";

                String fixedRegularFont = fixedBoldFont;
                if ((languageCode.equals("vi-VN") || languageCode.equals("el-CY")) && fixedBoldFont.equals("fonts/flamacondensed-medium-webfont.ttf"))
                    fixedRegularFont = "fonts/OpenSans-CondBold.ttf";

                setTypeface(Typeface.createFromAsset(getContext().getAssets(), fixedRegularFont), styleAttr);
            }
            else
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf"), styleAttr);
        }
        finally
        {
            // Recycled in finally, so the TypedArray is released even if font loading throws.
            styledAttrs.recycle();
        }
    }

    private ColorStateList prefixTextColor;
    private PrefixDrawable prefixDrawable;

    private class PrefixDrawable extends Drawable
    {
        private String text = "";

        public PrefixDrawable(final String prefix)
        {
            text = prefix;
            // Width is the prefix measured with the EditText's paint plus 2, and height is the
            // text size. For example, 40.6 pixels at size 48 gives bounds 0,0,42,48.
            setBounds(0, 0, 2 + ((int)getPaint().measureText(text)), (int)getTextSize());
        }

        @Override
        public void draw(Canvas canvas)
        {
            Paint paint = getPaint();

            // fall back to the text colours when no prefix colour was set
            if (prefixTextColor == null)
                prefixTextColor = getTextColors();

            // Without a prefix colour, the field's own text colours are stored and reused; the
            // colour is picked for the EditText's current drawable state.
            paint.setColor(prefixTextColor.getColorForState(getDrawableState(), 0));

            // baseline of the first line
            int lineY = getLineBounds(0, null);

            // Clip top plus the first line's baseline puts the prefix on the text's baseline.
            canvas.drawText(text, 0, canvas.getClipBounds().top + lineY, paint);
        }

        @Override
        public void setAlpha(int alpha)
        {
            getPaint().setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) { }

        @Override
        public int getOpacity()
        {
            return getPaint().getAlpha();
        }
    }

    public void setPrefix(final String prefix)
    {
        prefixDrawable = new PrefixDrawable(prefix);
    }

    public void setPrefixTextColor(final int color)
    {
        prefixTextColor = ColorStateList.valueOf(color);
    }

    public void setPrefixVisible(final boolean visible)
    {
        if (visible)
        {
            // The hint is cleared while the prefix shows; without a prefix set, only the hint is
            // cleared.
            super.setHint("");

            if (prefixDrawable != null)
                setCompoundDrawables(prefixDrawable, null, null, null);
        }
        else
        {
            super.setHint(originalHint);
            // Clears all four compound drawables, not only the prefix.
            setCompoundDrawables(null, null, null, null);
        }
    }

    public void setPrefixTextColor(ColorStateList colors)
    {
        prefixTextColor = colors;
    }
}
