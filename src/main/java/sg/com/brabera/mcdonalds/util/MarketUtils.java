package sg.com.brabera.mcdonalds.util;

import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.cache.AppConfig;

/**
 * Market constants (server setting keys, request extras, result codes, ...) and checks on the
 * current market, which is the server setting market_id.
 */
public class MarketUtils {

    public static boolean initialized;

    /** Enum constants carrying a numeric code, looked up by {@link #findByCode(Class, Integer)}. */
    interface Coded {
        int getCode();
    }

    /** Names of the server settings (Setting.key). */
    public enum ConfigKey {
        adv_order_filter_daypart_transition_from,
        adv_order_filter_daypart_transition_to,
        adv_order_filter_enabled,
        adv_order_filter_storeclose_from,
        adv_order_filter_storeclose_to,
        advance_order_days,
        advance_order_enabled,
        advance_order_gap,
        advance_order_start_buffer_minute,
        advance_order_start_datetime,
        alert_popup_minute,
        android_third_party_app_store_url,
        android_third_party_delivery_enabled,
        android_third_party_delivery_url,
        apa_mobile_iframe_url,
        app_icon,
        app_id_to_launch,
        captcha_register_enabled_rest,
        captcha_reset_enabled_rest,
        cart_item_quantity_max,
        cashless_external_platform,
        cashless_max_quantity_my_cards,
        cashless_mycard_mobile_add_button_enabled,
        count_down_minute,
        count_down_minute_2,
        crw_tnc_url,
        current_server_time,
        data_protection_enabled,
        date_format,
        default_alias_type,
        default_alias_type_lang,
        default_country,
        default_cs_hotline,
        drop_orders_m4d_enabled,
        edt_display,
        edt_range_value,
        full_maintenance,
        gdpr_option_age_limit_id,
        gdpr_option_personal_data_usage_id,
        gdpr_option_receive_offer_id,
        gdpr_option_show_adveritisement_id,
        gdpr_option_terms_conditions_id,
        global_alignment_enabled,
        google_pay_allowed_networks,
        google_tag_manager_enabled,
        googlepay_display_name,
        googlepay_server_type,
        grill_addon_enabled,
        grill_included_enabled,
        grilling_enabled,
        grilling_price_enabled,
        m4d_android_user_gdpr_enabled,
        m4d_option_items_enabled,
        m4d_store_delivery_get_to_post,
        mandatory_fields,
        market_id,
        marketing_material_consent_url,
        max_can_add_quantity_enabled,
        mobile_android_enable_favourite_order,
        mobile_android_minimum_version,
        mobile_auto_login_enabled,
        mobile_enable_followus_link,
        mobile_google_pay_enabled,
        mobile_guest_like_experience_enabled,
        mobile_guest_order_enabled,
        mobile_guidance_text_display,
        mobile_sso_enabled,
        my_cards_enabled,
        new_order_timeout,
        notification_options_display,
        notification_verification_enabled,
        nutrition_info_display_enable,
        nutrition_info_display_enabled,
        nutrition_info_url,
        offer_wallet_enabled,
        offers_enabled,
        password_digit_min,
        password_length_max,
        password_length_min,
        password_live_validation_enabled,
        password_lowercase_min,
        password_uppercase_min,
        pdpa_consent_url,
        pdpa_enabled,
        phoneNo_length_max,
        phoneNo_length_max_m4d,
        phoneNo_length_min,
        phoneNo_length_min_m4d,
        phoneNo_suffix_validPattern,
        phoneNo_validPattern,
        phoneNo_validPattern_m4d,
        preference_tools_key,
        price_format,
        privacy_policy_url,
        reorder_recent_orders_enabled,
        rest_api_version,
        rest_token_login_enabled,
        sso_mcdonaldsapp_url,
        sso_mcdonaldsapp_url_second_lang,
        sso_profile_change_time,
        static_uid,
        store_breakfast_startHour,
        store_breakfast_startHour_weekend,
        store_regular_startHour,
        store_regular_startHour_weekend,
        supported_alias_type,
        supported_languages,
        terms_conditions_url,
        third_party_delivery_name,
        third_party_delivery_notice_1_en,
        third_party_delivery_notice_1_local,
        third_party_delivery_notice_2_en,
        third_party_delivery_notice_2_local,
        third_party_delivery_url_text_en,
        third_party_delivery_url_text_local,
        time_format,
        website_terms_url,
    }

    /** Intent extra / argument names (used through name()). */
    public enum RequestParam {
        CATEGORY_ID,
        CATEGORY_NAME,
        ESTIMATED_DELIVERY_DATETIME,
        GUEST_CHECKOUT,
        MOBILE_NUMBER,
        NEXT_ACTIVITY,
        ORDER_NUMBER,
        POSITION_IN_LIST,
        PRODUCT_CODE,
        STORE_NUMBER,
    }

    /**
     * Markets. The code is the market id (server setting market_id): the country dialing code,
     * followed by the area code for the city markets (Delhi 11, Riyadh 11, Jeddah 12).
     */
    public enum DialingCode implements Coded {
        BAHRAIN(973),
        CHINA(86),
        CYPRUS(357),
        DELHI(9111),
        EGYPT(20),
        HONGKONG(852),
        INDONESIA(62),
        JAPAN(81),
        JEDDAH(96612),
        JORDAN(962),
        KOREA(82),
        KUWAIT(965),
        LEBANON(961),
        MALAYSIA(60),
        PAKISTAN(92),
        QATAR(974),
        RIYADH(96611),
        SINGAPORE(65),
        SOUTH_AFRICA(27),
        SRI_LANKA(94),
        TAIWAN(886),
        UAE(971),
        VIETNAM(84);

        private final int code;

        DialingCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Result codes. SUCCESS is the positive return code of a successful server call; errors are
     * negative. Server error codes: -1000 user authentication failed, -1001 customer cannot be
     * identified, -4005 address outside the delivery area, -9905 / -9906 full system maintenance
     * running / completed. Codes raised by the app itself: -20001 .. -20004.
     */
    public enum ResultCode implements Coded {
        SUCCESS(1),
        ERROR_USER_AUTH_FAILED(-1000),
        CUSTOMER_CANNOT_BE_IDENTIFIED(-1001),
        ADDRESS_OUT_OF_BOUND(-4005),
        ERROR_MAINTENANCE_FULL(-9905),
        ERROR_MAINTENANCE_COMPLETE(-9906),
        NO_ADDRESS_SELECTED(-20001),
        MAINTENANCE_FULL_SYSTEM(-20002),
        MAINTENANCE_FULL_SYSTEM_COMPLETE(-20003),
        APP_IS_OUTDATED(-20004);

        private final int code;

        ResultCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** Cashless payment gateways; the code is the platform id sent to the server. */
    public enum PaymentGatewayId implements Coded {
        CYBERSOURCE(1),
        VERITRANS(2),
        MIGS2(3),
        MPGS(4),
        ONEPAY(5),
        JCC(6);

        private final int code;

        PaymentGatewayId(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static class PaymentGateway {

        /**
         * @param platform the gateway name (server setting cashless_external_platform)
         * @return the PaymentGatewayId code of the gateway, 0 if there is none of that name
         */
        public static int getGatewayId(String platform) {
            for (PaymentGatewayId gateway : PaymentGatewayId.values()) {
                if (gateway.name().equalsIgnoreCase(platform)) {
                    return gateway.getCode();
                }
            }
            return 0;
        }
    }

    /** Order status codes (the order_status_N texts). */
    public enum OrderStatus implements Coded {
        ORDER_STATUS_IN_TRANSIT(300),
        ORDER_STATUS_DELIVERED(400),
        ORDER_STATUS_CANCELLED(1000);

        private final int code;

        OrderStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** Notification channel types (preferred notification, channel type). */
    public enum NotificationChannelId implements Coded {
        EMAIL(1),
        SMS(2);

        private final int code;

        NotificationChannelId(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** Notification channel names as written in text. */
    public enum NotificationChannel2 {
        EMAIL("email"),
        SMS("sms");

        private final String value;

        NotificationChannel2(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Notification channel types, same codes as NotificationChannelId. */
    public enum ChannelId implements Coded {
        EMAIL(1),
        SMS(2);

        private final int code;

        ChannelId(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** Alipay success codes: 10000 business (open API) success, 9000 client (SDK) success. */
    public enum PaymentStatus implements Coded {
        ALIPAY_BUSINESS_SUCCESS_PAYMENT(10000),
        ALIPAY_CLIENT_SUCCESS_PAYMENT(9000);

        private final int code;

        PaymentStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** Consent (audit) types, compared by toString(). */
    public enum ConsentType {
        AGE_FOURTEEN_ABOVE,
        MARKETING_MATERIAL_CONSENT,
        PERSONAL_DATA_OUTSOURCING,
        PERSONAL_DATA_OVERSEAS_OPT,
        PERSONAL_DATA_THIRD_PARTY,
        PERSONAL_DATA_THIRD_PARTY_OPT,
        PERSONAL_DATA_USE,
        PERSONAL_DATA_USE_OPT,
        RECEIVE_OFFERS,
        TERMS_AND_CONDITIONS,
    }

    /** Basic dayparts of a store. */
    public enum Daypart implements Coded {
        BREAKFAST(0),
        LUNCH(1);

        private final int code;

        Daypart(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** Whose daily nutrition percentage is displayed (property display_daily_perentage). */
    public enum Gender {
        CHILD,
        FEMALE,
        MALE,
        NONE,
    }

    /** Image types of a product image. */
    public enum ImageSize implements Coded {
        THUMB(1),
        LARGE(2);

        private final int code;

        ImageSize(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** Address field codes (16 is left out: it is the masked contact field). */
    public enum AddressField2 implements Coded {
        AREA(1),
        BLOCK(2),
        BUILDING(3),
        CITY(4),
        COMPANY(5),
        DEPARTMENT(6),
        DISTRICT(7),
        GARDEN(8),
        HOUSENUMBER(9),
        LANDMARK(10),
        LEVEL(11),
        NEARESTRESTAURANT(12),
        ONELINEADDRESS(13),
        STATE(14),
        STREET(15),
        STREETLONNUMBER(17),
        STREETTYPE(18),
        SUBURB(19),
        UNIT(20),
        VILLA(21),
        WATERMETER(22),
        ZIPCODE(23);

        private final int code;

        AddressField2(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** Order timing: immediate or advance order. */
    public enum OrderTiming {
        ADV,
        IMM;

        public String getCode() {
            return name();
        }
    }

    /** Visibility of a customer info field (config properties customer_info_*). */
    public enum FieldVisibility {
        HIDDEN,
        OPTIONAL,
        READ,
        REQUIRED,
    }

    /** Active maintenance zone codes. */
    public enum VerificationType implements Coded {
        FULL_SYSTEM(1),
        FULL_SYSTEM_COMPLETE(2);

        private final int code;

        VerificationType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** Availability of a product (unavailability code 0 is available). */
    public enum AvailabilityStatus implements Coded {
        AVAILABLE(0);

        private final int code;

        AvailabilityStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * @return the constant of the enum type whose getCode() is the given code, null if none
     */
    public static <E> E findByCode(Class<E> type, Integer code) {
        if (code == null) {
            return null;
        }
        for (E constant : type.getEnumConstants()) {
            if (((Coded) constant).getCode() == code) {
                return constant;
            }
        }
        return null;
    }

    /**
     * @return the string resource id of the order_status_N text for the given status code
     */
    public static int getOrderStatusTextRes(Integer status) {
        switch (status) {
            case 50:
                return StringResourceIds.order_status_50;
            case 100:
                return StringResourceIds.order_status_100;
            case 150:
                return StringResourceIds.order_status_150;
            case 180:
                return StringResourceIds.order_status_180;
            case 199:
                return StringResourceIds.order_status_199;
            case 200:
                return StringResourceIds.order_status_200;
            case 250:
                return StringResourceIds.order_status_250;
            case 300:
                return StringResourceIds.order_status_300;
            case 350:
                return StringResourceIds.order_status_350;
            case 400:
                return StringResourceIds.order_status_400;
            case 1000:
                return StringResourceIds.order_status_1000;
            default:
                return StringResourceIds.text_order_status;
        }
    }

    private static DialingCode currentMarket() {
        return findByCode(DialingCode.class, AppConfig.getIntegerSetting(ConfigKey.market_id));
    }

    public static boolean isMiddleEastMarket() {
        DialingCode market = currentMarket();
        return market == DialingCode.BAHRAIN || market == DialingCode.EGYPT || market == DialingCode.JEDDAH
                || market == DialingCode.JORDAN || market == DialingCode.KUWAIT || market == DialingCode.LEBANON
                || market == DialingCode.QATAR || market == DialingCode.RIYADH || market == DialingCode.UAE;
    }

    public static boolean isLevantMarket() {
        DialingCode market = currentMarket();
        return market == DialingCode.JORDAN || market == DialingCode.LEBANON;
    }

    /** Gulf markets. */
    public static boolean isRegionalMarket() {
        DialingCode market = currentMarket();
        return market == DialingCode.BAHRAIN || market == DialingCode.JEDDAH || market == DialingCode.KUWAIT
                || market == DialingCode.QATAR || market == DialingCode.RIYADH || market == DialingCode.UAE;
    }

    /** No known market (market_id absent or not one of DialingCode). */
    public static boolean isNoneMarket() {
        return currentMarket() == null;
    }
}
