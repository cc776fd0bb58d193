/*
 * Groups named int constants for array resources, one per array, so other code can refer to each
 * array by name instead of by its number.
 */
package sg.com.brabera.mcdonalds;

/**
 * Array resource IDs.
 */
public final class ArrayIds {
    /**
     * These are static final int literals, so the compiler copies each value into its callers, and
     * changing one means recompiling those callers.
     */
    public static final int AppStoreDownloadLinks = 2130903040;
    public static final int StoresLinks = 2130903041;
    public static final int cashlessProviderDrawableNames = 2130903042;
    public static final int cashlessProviderNames = 2130903043;
    public static final int cashlessProviderPlatformIds = 2130903044;
    public static final int countries = 2130903045;
    public static final int credit_card_new = 2130903046;
    public static final int credit_card_registered = 2130903047;
    public static final int ethnicity_options = 2130903048;
    public static final int feedback_type_options = 2130903049;
    public static final int gender_options = 2130903050;
    public static final int installerPackageNames = 2130903051;
    public static final int otp_tou = 2130903052;
    public static final int random_tiles_colors = 2130903053;
    public static final int subject_options = 2130903054;
    public static final int title_options = 2130903055;
    public static final int tou = 2130903056;
}
