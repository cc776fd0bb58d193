/*
 * Copies dimension resource IDs from the generated R class into constants of the same names. Each
 * field holds a resource ID, not a size. The size itself has to be resolved through a Resources
 * lookup such as getDimensionPixelSize, which applies the screen density.
 */
package sg.com.brabera.mcdonalds;

/**
 * Dimension resource IDs (values from the generated R class).
 */
public final class Dimens {
    public static final int activity_horizontal_margin = R.dimen.activity_horizontal_margin;
    public static final int activity_horizontal_padding = R.dimen.activity_horizontal_padding;
    public static final int activity_vertical_margin = R.dimen.activity_vertical_margin;
    public static final int activity_vertical_padding = R.dimen.activity_vertical_padding;
    public static final int bottom_nav_height_longer = R.dimen.bottom_nav_height_longer;
    public static final int category_thumb_height = R.dimen.category_thumb_height;
    public static final int category_thumb_width = R.dimen.category_thumb_width;
    public static final int one_dp = R.dimen.one_dp;
    public static final int product_thumb_height = R.dimen.product_thumb_height;
    public static final int product_thumb_width = R.dimen.product_thumb_width;
    public static final int radio_button_left_padding = R.dimen.radio_button_left_padding;
}
