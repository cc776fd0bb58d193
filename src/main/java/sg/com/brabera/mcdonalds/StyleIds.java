package sg.com.brabera.mcdonalds;

/**
 * Style resource IDs (values from the generated R class).
 */
public final class StyleIds {
    public static final int Dialog_Mcd = R.style.Dialog_Mcd;
}
