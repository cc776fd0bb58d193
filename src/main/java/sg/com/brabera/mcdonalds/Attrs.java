package sg.com.brabera.mcdonalds;

/**
 * Styleable attribute IDs of the custom-font views (values from the generated R class).
 */
public final class Attrs {
    public static final int[] UICustomFont = R.styleable.UICustomFont;
    public static final int UICustomFont_customFont = R.styleable.UICustomFont_customFont;
}
