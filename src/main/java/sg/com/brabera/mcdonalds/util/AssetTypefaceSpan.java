/*
 * A text span that draws and measures the text it covers with a typeface loaded once from an app
 * asset in the constructor; both update methods replace the typeface, so the family name given to
 * the parent never takes effect.
 */
package sg.com.brabera.mcdonalds.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class AssetTypefaceSpan extends TypefaceSpan {
    private Typeface typeface;

    public AssetTypefaceSpan(Context context, String assetPath)
    {
        super("monospace");
        typeface = FontLoader.loadAsset(context, assetPath);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
