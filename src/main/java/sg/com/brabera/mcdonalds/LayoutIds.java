package sg.com.brabera.mcdonalds;

/**
 * Layout resource IDs (values from the generated R class).
 */
public final class LayoutIds {
    public static final int dialog_existing_customer = R.layout.dialog_existing_customer;
    public static final int dialog_reorder = R.layout.dialog_reorder;
    public static final int dialog_welcome = R.layout.dialog_welcome;
    public static final int reusable_dialog_content_view = R.layout.reusable_dialog_content_view;
    public static final int reusable_dialog_title_view = R.layout.reusable_dialog_title_view;
}
