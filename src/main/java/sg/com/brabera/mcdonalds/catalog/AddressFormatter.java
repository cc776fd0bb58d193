/*
 * Builds one display string for a delivery address by choosing a per-market layout from the
 * configured market id and appending each address field's text with fixed or resource-based
 * prefixes and separators. Every field's text comes from findAliasValue, which finds the field by
 * code in the AddressInfo and picks one of its aliases, preferring the alias whose code equals
 * defaultAliasCode when there are several. defaultAliasCode is fixed at construction from
 * configuration and the current default locale, and getInstance keeps one cached instance that it
 * replaces whenever the default locale no longer matches the one captured. formatAddress is the
 * entry point for addresses, while formatPhone separately joins the phone extension and number.
 */
package sg.com.brabera.mcdonalds.catalog;

import java.util.List;
import java.util.Locale;

import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.AddressAlias;
import sg.com.brabera.wos.rests.v2.data.business.AddressField;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;

/**
 * Instances are normally reached through getInstance, but the constructor is public, so a caller
 * may also build one directly; either way the alias preference is frozen at construction.
 */
public class AddressFormatter {

    /**
     * Shared cached instance; getInstance creates it lazily and swaps in a new one when the
     * default locale changes.
     */
    private static AddressFormatter instance;

    /**
     * Alias code that findAliasValue looks for when a field carries more than one alias; it is 0
     * when neither configured alias setting is present.
     */
    private final int defaultAliasCode;

    /**
     * Default locale captured at construction; getInstance compares it with the current default to
     * decide whether this instance's alias choice is stale.
     */
    private final Locale locale;

    /**
     * Chooses the preferred alias code: the supported (fallback) alias type wins when it is
     * configured above zero and the UI language differs from the configured default-alias
     * language. For example, with supported_alias_type 2, default_alias_type 1 and
     * default_alias_type_lang "en", a locale whose language is "zh" gives 2, while an "en" locale
     * gives 1.
     */
    public AddressFormatter() {
        Integer aliasCd = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.default_alias_type);
        Integer fallBackAliasCd = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.supported_alias_type);
        String defaultLangCd = AppConfig.getSetting(MarketUtils.ConfigKey.default_alias_type_lang);

        // Missing settings are replaced before use, so the unboxing comparison and the equals call
        // below cannot throw a NullPointerException on absent configuration.
        aliasCd = aliasCd == null ? 0 : aliasCd;
        fallBackAliasCd = fallBackAliasCd == null ? 0 : fallBackAliasCd;
        defaultLangCd = defaultLangCd == null ? "" : defaultLangCd;

        // The same locale value is stored in the field and used in the language test below, so the
        // cached check in getInstance and the alias decision agree.
        locale = LocaleUtils.getDefaultLocale();

        // A missing or zero fallback code always leads to the else branch; an empty configured
        // language never equals a real language code, so a positive fallback then always wins.
        if(fallBackAliasCd > 0 && (!defaultLangCd.equals(locale.getLanguage()))) {
            defaultAliasCode = fallBackAliasCd;
        }
        else {
            defaultAliasCode = aliasCd;
        }
    }

    /**
     * Returns the cached formatter, creating it on first use; because the alias choice depends on
     * the locale language, a changed default locale forces a rebuild instead of reusing a
     * formatter that would pick aliases for the old language.
     */
    public static AddressFormatter getInstance() {
        // rebuild the cached instance when the locale has changed
        if (instance == null || !LocaleUtils.getDefaultLocale().equals(instance.locale)) {
            instance = new AddressFormatter();
        }
        return instance;
    }

    /**
     * Shared building block of every layout: the prefix and postfix are written only when the
     * field has a non-empty value, so absent fields leave no label or separator behind. The value
     * is trimmed but the prefix and postfix are not. Because each separator belongs to the field
     * before it, a layout whose later fields are missing keeps the last written separator, e.g.
     * Bahrain with only UNIT "12" yields "Flat No. 12, ".
     */
    private void appendField(StringBuffer addr, AddressInfo address, MarketUtils.AddressField2 tag, String prefix, String postfix) {
        String value = findAliasValue(address, tag);
        if (!StringUtils.isEmpty(value)) {
            if (prefix != null) {
                addr.append(prefix);
            }
            addr.append(value.trim());
            if (postfix != null) {
                addr.append(postfix);
            }
        }
    }

    /**
     * Uses a string resource as the prefix; no space is inserted between the label and the value,
     * so any spacing must come from the resource text. The label is looked up even when the field
     * turns out to be empty.
     */
    private void appendLabeledField(StringBuffer addr, AddressInfo address, MarketUtils.AddressField2 tag, int title, String sep) {
        appendField(addr, address, tag, StringUtils.getString(title), sep);
    }

    /**
     * Goes from flat and level outwards to area, garden and landmark, with English labels written
     * literally. HOUSENUMBER and BUILDING both get "Bldg. ", so an address carrying both shows two
     * "Bldg." entries, e.g. "Flat No. 4, Bldg. 12, Bldg. Pearl, Rd 30, ".
     */
    private String formatBahrain(AddressInfo address) {
        StringBuffer addr = new StringBuffer();

        appendField(addr, address, MarketUtils.AddressField2.UNIT, "Flat No. ", ", ");
        appendField(addr, address, MarketUtils.AddressField2.LEVEL, "Level ", ", ");
        appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, "Bldg. ", ", ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, "Bldg. ", ", ");
        appendField(addr, address, MarketUtils.AddressField2.STREET, "Rd ", ", ");
        appendField(addr, address, MarketUtils.AddressField2.DISTRICT, "Blk ", ", ");
        appendField(addr, address, MarketUtils.AddressField2.AREA, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.GARDEN, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.LANDMARK, null, null);

        return addr.toString();
    }

    /**
     * Runs from city down to unit, separated by single spaces, with no labels; only UNIT, the last
     * field, has no trailing space.
     */
    private String formatChina(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendField(addr, address, MarketUtils.AddressField2.CITY, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.DISTRICT, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.STREET, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.STREETLONNUMBER, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.BLOCK, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.LEVEL, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.UNIT, null, null);
        return addr.toString();
    }

    /**
     * Starts with street and house details and ends with area, city and zip code, space-separated
     * and unlabelled.
     */
    private String formatCyprus(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendField(addr, address, MarketUtils.AddressField2.STREET, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.UNIT, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.LEVEL, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.AREA, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.CITY, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.ZIPCODE, null, null);
        return addr.toString();
    }

    /**
     * Comma-separated layout that optionally starts with the company, labels house number and
     * floor, and ends with landmark.
     */
    private String formatDelhi(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        String company = findAliasValue(address, MarketUtils.AddressField2.COMPANY);
        if (!StringUtils.isEmpty(company) && !"-".equals(company)) // do not output placeholder character '-'
        {
            appendField(addr, address, MarketUtils.AddressField2.COMPANY, null, ", ");
        }
        // The labels are joined to the value with no space, so HOUSENUMBER "12" becomes "H.No.:12,
        // ".
        appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, "H.No.:", ", ");
        appendField(addr, address, MarketUtils.AddressField2.LEVEL, "Floor:", ", ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.STREET, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.AREA, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.CITY, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.STATE, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.LANDMARK, null, null);
        return addr.toString();
    }

    /**
     * Runs from state down through district, area and street to building, unit and finally
     * company, separated by spaces.
     */
    private String formatEgypt(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendField(addr, address, MarketUtils.AddressField2.STATE, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.DISTRICT, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.AREA, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.STREET, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.LEVEL, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.UNIT, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.COMPANY, null, null);
        return addr.toString();
    }

    /**
     * Starts with area and district, then street, then the building details, and finally the
     * one-line address on a new line.
     */
    private String formatHongKong(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendField(addr, address, MarketUtils.AddressField2.AREA, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.DISTRICT, null, " ");

        // The street type is written only when a street value exists, so a lone street type
        // without a street is dropped, and it is placed before the street text.
        String street = findAliasValue(address, MarketUtils.AddressField2.STREET);
        if (!StringUtils.isEmpty(street)) {
            appendField(addr, address, MarketUtils.AddressField2.STREETTYPE, null, " ");
            // The street is appended as found, not trimmed as appendField would do, and always
            // followed by a space, e.g. STREETTYPE "Rd" and STREET "Nathan" give "Rd Nathan ".
            addr.append(street).append(" ");
        }

        appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.GARDEN, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.BLOCK, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.LEVEL, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.UNIT, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.COMPANY, null, " ");
        // The "\n" prefix puts the one-line address on its own line, but only when that field has
        // a value; otherwise no newline is written.
        appendField(addr, address, MarketUtils.AddressField2.ONELINEADDRESS, "\n", null);
        return addr.toString();
    }

    /**
     * Space-separated from city to building, ending with landmark.
     */
    private String formatIndonesia(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendField(addr, address, MarketUtils.AddressField2.CITY, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.DISTRICT, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.STREET, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.LANDMARK, null, null);
        return addr.toString();
    }

    /**
     * An optional first line holds company and department; the postal part then runs from state
     * down through city, district and block to labelled level and unit, with the building last.
     */
    private String formatJapan(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        String company = findAliasValue(address, MarketUtils.AddressField2.COMPANY);
        // A company value of "-" is treated as absent, so neither the company line nor the
        // department is written.
        if(!StringUtils.isEmpty(company) && !"-".equals(company)) {
            appendField(addr, address, MarketUtils.AddressField2.COMPANY, null, null);
            // The department is written only inside the company branch and gets a leading space,
            // e.g. "Acme" and "Sales" give "Acme Sales" followed by the newline.
            appendField(addr, address, MarketUtils.AddressField2.DEPARTMENT, " ", null);
            addr.append("\n");
        }

        appendField(addr, address, MarketUtils.AddressField2.STATE, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.CITY, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.DISTRICT, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.BLOCK, null, " ");
        // Level and unit carry localized labels from string resources; every field in the postal
        // part, the building included, ends with a space.
        appendLabeledField(addr, address, MarketUtils.AddressField2.LEVEL, StringResourceIds.title_field_address_lvl, " ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.UNIT, StringResourceIds.title_field_address_unit, " ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, " ");
        return addr.toString();
    }

    /**
     * Comma-separated, from city and area down to unit and level, followed by landmark, zip code,
     * building, water meter and street long number, with garden last and unseparated.
     */
    private String formatJeddah(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendField(addr, address, MarketUtils.AddressField2.CITY, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.AREA, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.STREET, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.BLOCK, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.UNIT, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.LEVEL, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.LANDMARK, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.ZIPCODE, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.WATERMETER, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.STREETLONNUMBER, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.GARDEN, null, null);
        return addr.toString();
    }

    /**
     * Every part is preceded by its localized label from string resources, and the parts are
     * joined by ", "; landmark ends the string with no separator.
     */
    private String formatJordan(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendLabeledField(addr, address, MarketUtils.AddressField2.CITY, StringResourceIds.text_address_city, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.AREA, StringResourceIds.text_address_area, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.STREET, StringResourceIds.text_address_street, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, StringResourceIds.text_address_house_no, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.BLOCK, StringResourceIds.text_address_block, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.LEVEL, StringResourceIds.text_address_level, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.LANDMARK, StringResourceIds.text_address_landmark, null);
        return addr.toString();
    }

    /**
     * Space-separated from city and suburb down to unit and company, except that AREA is joined to
     * STREETLONNUMBER with a hyphen, so AREA "123" and STREETLONNUMBER "4" give "123-4 ". If
     * STREETLONNUMBER is missing, the hyphen stays right before the next field.
     */
    private String formatKorea(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendField(addr, address, MarketUtils.AddressField2.CITY, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.SUBURB, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.DISTRICT, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.AREA, null, "-");
        appendField(addr, address, MarketUtils.AddressField2.STREETLONNUMBER, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.BLOCK, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.LEVEL, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.UNIT, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.COMPANY, null, null);
        return addr.toString();
    }

    /**
     * Comma-separated, from state, city and area through street and building details, ending with
     * landmark.
     */
    private String formatKuwait(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendField(addr, address, MarketUtils.AddressField2.STATE, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.CITY, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.AREA, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.STREET, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.STREETLONNUMBER, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.LEVEL, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.GARDEN, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.LANDMARK, null, null);
        return addr.toString();
    }

    /**
     * Every part is preceded by its localized label and joined with ", "; the STATE value is shown
     * under the area label, and the nearest restaurant ends the string.
     */
    private String formatLebanon(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendLabeledField(addr, address, MarketUtils.AddressField2.STATE, StringResourceIds.text_address_area, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.CITY, StringResourceIds.text_address_city, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.STREET, StringResourceIds.text_address_street, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.BUILDING, StringResourceIds.text_address_building, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.LEVEL, StringResourceIds.text_address_level, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.UNIT, StringResourceIds.text_address_unit_no, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.VILLA, StringResourceIds.text_address_villa, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.NEARESTRESTAURANT, StringResourceIds.text_address_nearest_restaurant, null);
        return addr.toString();
    }

    /**
     * Lays the address out on up to three lines: block, level and unit with localized labels and a
     * following space, then building, house number, street type and street, then area, garden,
     * city and state. The separators are commas with no space, e.g. BLOCK "A", LEVEL "3", UNIT "5"
     * give "<block label> A,<level label> 3,<unit label> 5" and a newline. Each line break depends
     * on the field it follows: no UNIT means no break after the first group.
     */
    private String formatMalaysia(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendField(addr, address, MarketUtils.AddressField2.BLOCK, StringUtils.getString(StringResourceIds.title_field_address_blk) + " ", ",");
        appendField(addr, address, MarketUtils.AddressField2.LEVEL, StringUtils.getString(StringResourceIds.title_field_address_lvl) + " ", ",");
        appendField(addr, address, MarketUtils.AddressField2.UNIT, StringUtils.getString(StringResourceIds.title_field_address_unit) + " ", "\n");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, ",");
        appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, null, ",");
        appendField(addr, address, MarketUtils.AddressField2.STREETTYPE, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.STREET, null, "\n");
        appendField(addr, address, MarketUtils.AddressField2.AREA, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.GARDEN, null, ",");
        appendField(addr, address, MarketUtils.AddressField2.CITY, null, ",");
        appendField(addr, address, MarketUtils.AddressField2.STATE, null, " ");
        return addr.toString();
    }

    /**
     * Comma-separated from city down to unit, block, zip code and landmark; every field, landmark
     * included, ends with ", ".
     */
    private String formatPakistan(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendField(addr, address, MarketUtils.AddressField2.CITY, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.DISTRICT, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.AREA, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.STREET, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.LEVEL, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.UNIT, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.BLOCK, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.ZIPCODE, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.LANDMARK, null, ", ");
        return addr.toString();
    }

    /**
     * Localized labels and ", " separators, except that HOUSENUMBER and UNIT carry no separator,
     * so a level label follows a house number directly.
     */
    private String formatQatar(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendLabeledField(addr, address, MarketUtils.AddressField2.CITY, StringResourceIds.text_address_city, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.DISTRICT, StringResourceIds.text_address_district, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.ZIPCODE, StringResourceIds.text_address_zipcode, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.STREET, StringResourceIds.text_address_street, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, StringResourceIds.text_address_house_no, null);
        appendLabeledField(addr, address, MarketUtils.AddressField2.LEVEL, StringResourceIds.text_address_level, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.UNIT, StringResourceIds.text_address_unit_no, null);
        return addr.toString();
    }

    /**
     * Comma-separated, starting with state and city and ending with the house number, which
     * carries no separator.
     */
    private String formatRiyadh(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendField(addr, address, MarketUtils.AddressField2.STATE, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.CITY, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.AREA, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.STREET, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.STREETLONNUMBER, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.LANDMARK, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.BLOCK, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.LEVEL, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.UNIT, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.GARDEN, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, null, null);
        return addr.toString();
    }

    /**
     * Uses the block or, when no block is present, the house number, then the street and a
     * newline, then "#unit", building and "S(zip)". For example BLOCK "123", STREET "Main Road",
     * UNIT "05-12", BUILDING "Tower", ZIPCODE "123456" give "123 Main Road\n#05-12 Tower
     * S(123456)".
     */
    private String formatSingapore(AddressInfo address) {
        StringBuffer addr = new StringBuffer();

        String block = findAliasValue(address, MarketUtils.AddressField2.BLOCK);

        // A block made only of whitespace counts as missing here, so the house number is used in
        // its place.
        if(block == null || block.trim().isEmpty()) {
            appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, null, " ");
        }
        else {
            appendField(addr, address, MarketUtils.AddressField2.BLOCK, null, " ");
        }

        appendField(addr, address, MarketUtils.AddressField2.STREET, null, "\n");
        appendField(addr, address, MarketUtils.AddressField2.UNIT, "#", " ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.ZIPCODE, "S(", ")");
        return addr.toString();
    }

    /**
     * Comma-separated, from street and house number through building, unit, suburb and city to the
     * zip code, which ends the string.
     */
    private String formatSouthAfrica(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendField(addr, address, MarketUtils.AddressField2.STREET, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.UNIT, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.SUBURB, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.CITY, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.ZIPCODE, null, null);
        return addr.toString();
    }

    /**
     * Comma-separated in the order city, street, district, building, suburb, with the house number
     * last.
     */
    private String formatSriLanka(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendField(addr, address, MarketUtils.AddressField2.CITY, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.STREET, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.DISTRICT, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.SUBURB, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, null, null);
        return addr.toString();
    }

    /**
     * Runs from city down to unit, separated by single spaces, in the same field order as the
     * China layout.
     */
    private String formatTaiwan(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendField(addr, address, MarketUtils.AddressField2.CITY, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.DISTRICT, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.STREET, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.STREETLONNUMBER, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.BLOCK, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.LEVEL, null, " ");
        appendField(addr, address, MarketUtils.AddressField2.UNIT, null, null);
        return addr.toString();
    }

    /**
     * Starts with a "GRL "-prefixed zip code and the door and floor numbers, then goes outwards to
     * state. "Door No." and "Floor No." have no trailing space, so UNIT "5" becomes "Door No.5, ".
     */
    private String formatUae(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendField(addr, address, MarketUtils.AddressField2.ZIPCODE, "GRL ", ", ");
        appendField(addr, address, MarketUtils.AddressField2.UNIT, "Door No.", ", ");
        appendField(addr, address, MarketUtils.AddressField2.LEVEL, "Floor No.", ", ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.LANDMARK, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.STREET, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.AREA, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.STATE, null, null);
        return addr.toString();
    }

    /**
     * Runs from the smallest unit outwards to the city, labelling only unit, level and block with
     * localized strings and using ", " between parts.
     */
    private String formatVietnam(AddressInfo address) {
        StringBuffer addr = new StringBuffer();
        appendLabeledField(addr, address, MarketUtils.AddressField2.UNIT, StringResourceIds.text_address_unit_no, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.LEVEL, StringResourceIds.text_address_level, ", ");
        appendLabeledField(addr, address, MarketUtils.AddressField2.BLOCK, StringResourceIds.text_address_block, ", ");
        appendField(addr, address, MarketUtils.AddressField2.BUILDING, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.HOUSENUMBER, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.STREET, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.AREA, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.DISTRICT, null, ", ");
        appendField(addr, address, MarketUtils.AddressField2.CITY, null, null);
        return addr.toString();
    }

    /**
     * Scans the address fields in order for the first one whose code matches and whose alias list
     * is non-empty. A single alias is returned whatever its alias code; with several, the one
     * whose code equals defaultAliasCode is returned, and if none does, the scan goes on to later
     * fields with the same code before giving up. A null address, no matching field, or no
     * matching alias all give null. The field list is iterated directly, so it must not be null.
     */
    public String findAliasValue(AddressInfo address, MarketUtils.AddressField2 fieldCode) {
        if (address != null) {
            for (AddressField f : address.getAddressFields()) {
                if ((fieldCode.getCode() == f.getAddressFieldCode()) && f.getAliases() != null && !f.getAliases().isEmpty()) {
                    List<AddressAlias> aliases = f.getAliases();
                    
                    if( aliases.size() == 1)
                        return aliases.get(0).getValue();
                    else{
                    	for (AddressAlias alias : aliases) {
                    		if (alias.getAliasCode() == defaultAliasCode) {
                        		return alias.getValue();
                    		}
                    	}
                    }
                }
            }
        }
        return null;
    }

    /**
     * Puts the extension, then a space, then the number, e.g. "+65" and "91234567" give "+65
     * 91234567"; an extension alone leaves a trailing space, and neither part gives "". The
     * address is dereferenced straight away, so it must not be null.
     */
    public String formatPhone(AddressInfo address) {
        StringBuilder phone = new StringBuilder();
        if (!StringUtils.isEmpty(address.getPhoneExtension())) {
            phone.append(address.getPhoneExtension()).append(" ");
        }
        if (!StringUtils.isEmpty(address.getPhoneNumber())) {
            phone.append(address.getPhoneNumber());
        }
        return phone.toString();
    }

    /**
     * Dispatches to the layout for the configured market. A null address still yields "" for a
     * matched market, because every layout reads fields only through findAliasValue, which returns
     * null for a null address, and then appends nothing.
     */
    public String formatAddress(AddressInfo address) {
        String val = null;
        // The market id is read from configuration on every call, unlike the alias preference,
        // which is fixed when the instance is built.
        Integer markId = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id);
        MarketUtils.DialingCode d = MarketUtils.findByCode(MarketUtils.DialingCode.class, markId);
        if (d == MarketUtils.DialingCode.HONGKONG) {
            val = formatHongKong(address);
        } else if (d == MarketUtils.DialingCode.MALAYSIA) {
            val = formatMalaysia(address);
        } else if (d == MarketUtils.DialingCode.SINGAPORE) {
            val = formatSingapore(address);
        } else if (d == MarketUtils.DialingCode.CHINA) {
            val = formatChina(address);
        } else if (d == MarketUtils.DialingCode.JAPAN) {
            val = formatJapan(address);
        } else if (d == MarketUtils.DialingCode.TAIWAN) {
            val = formatTaiwan(address);
        } else if (d == MarketUtils.DialingCode.UAE) {
            val = formatUae(address);
        } else if (d == MarketUtils.DialingCode.DELHI) {
            val = formatDelhi(address);
        } else if (d == MarketUtils.DialingCode.BAHRAIN) {
            val = formatBahrain(address);
        } else if (d == MarketUtils.DialingCode.JORDAN) {
            val = formatJordan(address);
        } else if (d == MarketUtils.DialingCode.KOREA) {
            val = formatKorea(address);
        } else if (d == MarketUtils.DialingCode.KUWAIT) {
            val = formatKuwait(address);
        } else if (d == MarketUtils.DialingCode.RIYADH) {
            val = formatRiyadh(address);
        } else if (d == MarketUtils.DialingCode.JEDDAH) {
            val = formatJeddah(address);
        } else if (d == MarketUtils.DialingCode.PAKISTAN) {
            val = formatPakistan(address);
        } else if (d == MarketUtils.DialingCode.SOUTH_AFRICA) {
            val = formatSouthAfrica(address);
        } else if (d == MarketUtils.DialingCode.INDONESIA) {
            val = formatIndonesia(address);
        } else if (d == MarketUtils.DialingCode.QATAR) {
            val = formatQatar(address);
        } else if (d == MarketUtils.DialingCode.SRI_LANKA) {
            val = formatSriLanka(address);
        } else if (d == MarketUtils.DialingCode.LEBANON) {
            val = formatLebanon(address);
        } else if (d == MarketUtils.DialingCode.VIETNAM) {
            val = formatVietnam(address);
        } else if (d == MarketUtils.DialingCode.CYPRUS) {
            val = formatCyprus(address);
        } else if (d == MarketUtils.DialingCode.EGYPT) {
            val = formatEgypt(address);
        }
        // Stays null when the market id maps to none of the listed markets, so callers must handle
        // a null result.
        return val;
    }
}
