/*
 * Integer ids for Android resources. In the shown code only gateway_processor_name is read,
 * through Context.getString in PaymentGatewayClient, where the string fills the gateway
 * tokenization parameters.
 */
package app.resources;

public final class ResourceIds {
    /**
     * Each inline value is a compile-time constant, so javac copies it into every class that reads
     * it, and changing one means recompiling those classes.
     */
    public static final int abc_action_bar_home_description = 2131755010;
    public static final int abc_action_bar_up_description = 2131755011;
    public static final int abc_action_menu_overflow_description = 2131755012;
    public static final int abc_action_mode_done = 2131755013;
    public static final int abc_activity_chooser_view_see_all = 2131755014;
    public static final int abc_activitychooserview_choose_application = 2131755015;
    public static final int abc_capital_off = 2131755016;
    public static final int abc_capital_on = 2131755017;
    public static final int abc_search_hint = 2131755028;
    public static final int abc_searchview_description_clear = 2131755029;
    public static final int abc_searchview_description_query = 2131755030;
    public static final int abc_searchview_description_search = 2131755031;
    public static final int abc_searchview_description_submit = 2131755032;
    public static final int abc_searchview_description_voice = 2131755033;
    public static final int abc_shareactionprovider_share_with = 2131755034;
    public static final int abc_shareactionprovider_share_with_application = 2131755035;
    public static final int abc_toolbar_collapse_description = 2131755036;
    public static final int app_name = 2131755132;
    /**
     * The common_google_play_services ids follow the same inline-constant pattern as the abc group
     * above.
     */
    public static final int common_google_play_services_enable_button = 2131755189;
    public static final int common_google_play_services_enable_text = 2131755190;
    public static final int common_google_play_services_enable_title = 2131755191;
    public static final int common_google_play_services_install_button = 2131755192;
    public static final int common_google_play_services_install_text = 2131755193;
    public static final int common_google_play_services_install_title = 2131755194;
    public static final int common_google_play_services_notification_channel_name = 2131755195;
    public static final int common_google_play_services_notification_ticker = 2131755196;
    public static final int common_google_play_services_unknown_issue = 2131755197;
    public static final int common_google_play_services_unsupported_text = 2131755198;
    public static final int common_google_play_services_update_button = 2131755199;
    public static final int common_google_play_services_update_text = 2131755200;
    public static final int common_google_play_services_update_title = 2131755201;
    public static final int common_google_play_services_updating_text = 2131755202;
    public static final int common_google_play_services_wear_update_text = 2131755203;
    public static final int common_open_on_phone = 2131755204;
    public static final int common_signin_button_text = 2131755205;
    public static final int common_signin_button_text_long = 2131755206;
    /**
     * Declared blank and assigned in the static block, so it is not a constant expression: readers
     * fetch it when ResourceIds initializes, and it cannot serve as a switch case label.
     */
    public static final int gateway_processor_name;
    public static final int search_menu_title = 2131756227;
    public static final int status_bar_notification_info_overflow = 2131756262;
    public static final int wallet_buy_button_place_holder = 2131757003;

    static {
        // Runs once at class initialization, and because the field is final this is its only
        // assignment.
        gateway_processor_name = 2131755909;
    }
}
