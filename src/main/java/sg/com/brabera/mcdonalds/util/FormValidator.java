package sg.com.brabera.mcdonalds.util;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.app.McDonaldsApplication;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.MarketUtils.FieldVisibility;

/**
 * This class encapsulates and customizes the validation of fields based on their use cases
 *
 */
public class FormValidator {

    public static String SUCCESS = "SUCCESS";

    // --- Singleton Pattern ---
    private static FormValidator instance;

    private FormValidator(Context context) {
        this.context = context;
    }

    public static FormValidator init(Context context) {
        instance = new FormValidator(context);
        return instance;
    }

    public static FormValidator getInstance() {
        return instance;
    }
    /**
     * Indicates whether notification verification is enabled.
     *
     * @return {@code true} if enabled; {@code false} otherwise.
     */
    private boolean isNotificationVerificationEnabled() {
        return AppConfig.isSettingTrue(ConfigKey.notification_verification_enabled);
    }

    // --- End Singleton Pattern ---

    /* Used to fetch string resources. */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Checks that the input is not empty when the field is required.
     *
     * @param input
     * @param value
     * @return text_this_field_is_required if the input is empty, otherwise SUCCESS
     */
    public String checkRequired(String input, FieldVisibility value) {
        if (value.equals(FieldVisibility.REQUIRED)) {
            return checkRequiredText(input);
        }
        return SUCCESS;
    }
    /**
     * This function validates the phone number that is passed in. The length of the phone number, and the format, might
     * differ depending on the country - all this is determined by the settings that are fetched through AppConfig.
     * Additionally, this function also checks to see if the field is required or not; if it is not required, it will
     * not check the content of the phone number field.
     *
     * @param phoneNumber
     * @param value       - The Visibility of the field
     * @return A localized string that indicates whether validation was successful, and otherwise why it has failed
     */
    public String validatePhoneNumber(String phoneNumber, FieldVisibility value) {
        if (value == FieldVisibility.REQUIRED) {
            if (phoneNumber.trim().isEmpty()) {
                if(McDonaldsApplication.getInstance().getCountryCode().equalsIgnoreCase("MY")){

                    return context.getString(StringResourceIds.guest_order_no_otp_mobile_required);
                }else if(McDonaldsApplication.getInstance().getCountryCode().equalsIgnoreCase("SA")){
                    return context.getString(StringResourceIds.text_this_field_is_required_mobile_number);
                }else if(McDonaldsApplication.getInstance().getCountryCode().equalsIgnoreCase("BH")
                        || McDonaldsApplication.getInstance().getCountryCode().equalsIgnoreCase("ZA")){
                    return context.getString(StringResourceIds.text_this_field_is_required_mobile_number);
                }else if(McDonaldsApplication.getInstance().getCountryCode().equalsIgnoreCase("EG")){
                    return context.getString(StringResourceIds.text_this_field_is_required_mobile_number);
                }else{
                    return context.getString(StringResourceIds.text_this_field_is_required);
                }

            }

            /* Retrieve some configuration settings that borders on the phone number policy */
            Integer minLength = AppConfig.getIntegerSetting(AppConfig.getIntegerSetting(ConfigKey.phoneNo_length_min_m4d) != null ? ConfigKey.phoneNo_length_min_m4d : ConfigKey.phoneNo_length_min);
            Integer maxLength = AppConfig.getIntegerSetting(AppConfig.getIntegerSetting(ConfigKey.phoneNo_length_max_m4d) != null ? ConfigKey.phoneNo_length_max_m4d : ConfigKey.phoneNo_length_max);
            String mobileSuffixPattern = AppConfig.getSetting(ConfigKey.phoneNo_suffix_validPattern);
            String mobilePattern = AppConfig.getSetting(AppConfig.getSetting(ConfigKey.phoneNo_validPattern_m4d) != null ? ConfigKey.phoneNo_validPattern_m4d : ConfigKey.phoneNo_validPattern);

            if ("MY".equalsIgnoreCase(McDonaldsApplication.getInstance().getCountryCode())) {
            } else {
            /* Special case: Verify that the length meets the min and max requirements */
                if (minLength != null && phoneNumber.length() < minLength) {
                    return String.format(context.getString(StringResourceIds.text_defaultPhoneNumber_policy_min_length), minLength);
                }
                if (maxLength != null && phoneNumber.length() > maxLength) {
                    return String.format(context.getString(StringResourceIds.text_defaultPhoneNumber_policy_max_length), maxLength);
                }
            }

            /* Verify that none of the patterns are incorrect; the suffix pattern is only logged, the full pattern fails. */
            if (mobileSuffixPattern != null && !mobileSuffixPattern.trim().isEmpty()) {
                Matcher matcher = Pattern.compile(mobileSuffixPattern).matcher(phoneNumber);
                if (!matcher.find()) {
                    LogUtils.logDebug(FormValidator.class, "DEBUG: Phone Number Suffix pattern is invalid: " + mobileSuffixPattern);
                }
            }

            if (mobilePattern != null && !mobilePattern.trim().isEmpty()) {
                Matcher matcherOne = Pattern.compile(mobilePattern).matcher(phoneNumber);
                if (!matcherOne.find()) {
                    LogUtils.logDebug(FormValidator.class, "DEBUG: Phone Number pattern is invalid: " + mobilePattern);
                    return context.getString(StringResourceIds.text_defaultPhoneNumber_invalid);
                }
            }
        }
        return SUCCESS;
    }


    /**
     * This function validates the email address.
     * This function differs from checkEmailRequired as it always requires input in the field, and will only verify
     * that the string matches the configured e-mail pattern.
     *
     * @param email The email address to validate
     * @return A localized string indicating whether the email address is valid, or if not, how
     */
    public String validateEmail(String email) {
        if (email.trim().isEmpty()) {
            return context.getString(StringResourceIds.text_this_field_is_required);
        }
        Pattern mobilePattern = Pattern.compile(ConfigProperties.getProperty(ConfigProperties.PropertyKey.regex_email));
        Matcher matcher = mobilePattern.matcher(email);
        if (!matcher.find()) {
            return context.getString(StringResourceIds.text_emailAddress_invalid);
        }
        return SUCCESS;
    }

    /**
     * This function analogous to validateEmail (described above), with the exception that is offers the field to be left
     * optional should the Visibility level be set to anything else than REQUIRED.
     *
     * @param emailAddress The email address to be validated
     * @param value        The visibility of the field
     * @return A string indicating whether or not the validation was successful
     */
    public String checkEmailRequired(String emailAddress, FieldVisibility value) {
        if (value.equals(FieldVisibility.REQUIRED)) {
            return validateEmail(emailAddress);
        }
        return SUCCESS;
    }

    /**
     * Checks that a required first name is not empty. Some markets use a first-name specific message, the others the
     * generic required-field message.
     *
     * @param firstName  The name to verify
     * @param visibility The visibility of the field
     * @return A localized string indicating whether the validation was successful
     */
    public String checkFirstNameForMarket(String firstName, FieldVisibility visibility) {

        if (visibility == FieldVisibility.REQUIRED) {
            if(McDonaldsApplication.getInstance().getCountryCode().equalsIgnoreCase("SA")){
                return checkFirstName(firstName);
            }else if(McDonaldsApplication.getInstance().getCountryCode().equalsIgnoreCase("BH")
                    || McDonaldsApplication.getInstance().getCountryCode().equalsIgnoreCase("ZA")){
                return checkFirstName(firstName);
            }else if(McDonaldsApplication.getInstance().getCountryCode().equalsIgnoreCase("EG")){
                return checkFirstName(firstName);
            }else{
                return checkRequiredText(firstName);
            }

        }

        return SUCCESS;
    }

    public String checkFirstName(String input) {
        if (input.trim().isEmpty()) {
            return context.getString(StringResourceIds.text_this_field_is_required_first_name);
        }

        return SUCCESS;
    }

    public String checkRequiredText(String input) {
        if (input.trim().isEmpty()) {
            return context.getString(StringResourceIds.text_this_field_is_required);
        }

        return SUCCESS;
    }

    public String checkPasswordNotEmpty(String input) {
        if (input.trim().isEmpty()) {
            return context.getString(StringResourceIds.text_password_error_password_empty);
        }

        return SUCCESS;
    }

    /**
     * Checks that a required last name is not empty. Some markets use a last-name specific message, the others the
     * generic required-field message.
     *
     * @param lastName   The name to verify
     * @param visibility The visibility of the field
     * @return A localized string indicating whether the validation was successful
     */
    public String checkLastNameForMarket(String lastName, FieldVisibility visibility) {

        if (visibility == FieldVisibility.REQUIRED) {
            if(McDonaldsApplication.getInstance().getCountryCode().equalsIgnoreCase("SA")){
                return checkLastName(lastName);
            }else if(McDonaldsApplication.getInstance().getCountryCode().equalsIgnoreCase("BH")
                    ||McDonaldsApplication.getInstance().getCountryCode().equalsIgnoreCase("ZA")){
                return checkLastName(lastName);
            }else if(McDonaldsApplication.getInstance().getCountryCode().equalsIgnoreCase("EG")){
                return checkLastName(lastName);
            }
            else{
                return checkRequiredText(lastName);
            }
        }

        return SUCCESS;
    }

    public String checkLastName(String input) {
        if (input.trim().isEmpty()) {
            return context.getString(StringResourceIds.text_this_field_is_required_last_name);
        }

        return SUCCESS;
    }

    public String checkRequiredValue(String value, FieldVisibility visibility) {

        if (visibility == FieldVisibility.REQUIRED) {
            return checkRequiredText(value);
        }

        return SUCCESS;
    }

    public String checkRequiredEntry(String input, FieldVisibility value) {
        if (value == FieldVisibility.REQUIRED) {
            return checkRequiredText(input);
        }
        return SUCCESS;
    }

    /**
     * This function checks the passed in password against the configured password policy: minimum and maximum
     * length, and the minimum number of uppercase letters, lowercase letters and digits.
     *
     * @param password
     * @return A localized string indicating what does not conform to the password policy
     */
    public String checkPasswordPolicy(String password) {
        Integer minLength = AppConfig.getIntegerSetting(ConfigKey.password_length_min);
        Integer maxLength = AppConfig.getIntegerSetting(ConfigKey.password_length_max);
        Integer numberOfUpperCase = AppConfig.getIntegerSetting(ConfigKey.password_uppercase_min);
        Integer numberOfLowerCase = AppConfig.getIntegerSetting(ConfigKey.password_lowercase_min);
        Integer numberOfDigits = AppConfig.getIntegerSetting(ConfigKey.password_digit_min);

        if (password.trim().isEmpty()) {
            return context.getString(StringResourceIds.text_password_error_password_empty);
        }

        if (minLength != null && password.length() < minLength) {
            MarketUtils.DialingCode dialingCode = MarketUtils.findByCode(MarketUtils.DialingCode.class, AppConfig.getIntegerSetting(ConfigKey.market_id));
            if (dialingCode == MarketUtils.DialingCode.MALAYSIA) {
                String passwordPolicyMinLength = AppConfig.getSetting(ConfigKey.password_length_min);
                String passwordPolicyMaxLength = AppConfig.getSetting(ConfigKey.password_length_max);
                String passwordPolicyDigits = AppConfig.getSetting(ConfigKey.password_digit_min);
                String passwordPolicyUppercase = AppConfig.getSetting(ConfigKey.password_uppercase_min);
                return String.format(context.getString(StringResourceIds.text_password_password_policy_min_length, passwordPolicyMinLength, passwordPolicyMaxLength, passwordPolicyUppercase, passwordPolicyDigits), minLength);
            }
            return String.format(context.getString(StringResourceIds.text_password_password_policy_min_length), minLength);
        }

        if (maxLength != null && password.length() > maxLength) {
            return String.format(context.getString(StringResourceIds.text_password_password_policy_max_length), maxLength);
        }
        if (numberOfUpperCase != null && StringUtils.countUppercase(password) < numberOfUpperCase) {
            return String.format(context.getString(StringResourceIds.text_password_password_policy_uppercase), numberOfUpperCase);
        }
        if (numberOfLowerCase != null && StringUtils.countLowercase(password) < numberOfLowerCase) {
            return String.format(context.getString(StringResourceIds.text_password_password_policy_lowercase), numberOfLowerCase);
        }
        if (numberOfDigits != null && StringUtils.countDigits(password) < numberOfDigits) {
            return String.format(context.getString(StringResourceIds.text_password_password_policy_digits), numberOfDigits);
        }

        return SUCCESS;
    }

    /**
     * This function performs a simple check to determine whether a field is required or not.
     *
     * @param userCity   The content in the field
     * @param visibility The visibility of the field
     * @return A localized string indicating whether the validation was successful
     */
    public String checkRequiredField(String userCity, FieldVisibility visibility) {
        if (visibility == FieldVisibility.REQUIRED) {
            return checkRequiredText(userCity);
        }

        return SUCCESS;
    }

    /**
     * When notification verification is enabled, checks that the username is not a valid mobile number, has at
     * least three characters and is alphanumeric.
     *
     * @param username The username the user has entered
     * @return A localized string describing whether the username is invalid
     */
    public String checkUsername(String username, FieldVisibility fieldVisibility) {
        if (isNotificationVerificationEnabled()) {

            if (validatePhoneNumber(username, FieldVisibility.REQUIRED).equals(SUCCESS)) {
                return context.getString(StringResourceIds.text_username_match_phone_format);
            }

            if (username.length() < 3) {
                return String.format(context.getString(StringResourceIds.text_username_min_length), 3);
            }

            if (!username.matches("[[a-z][A-Z][0-9]]*")) {
                return context.getString(StringResourceIds.text_username_not_alphanumeric);
            }
        }
        return SUCCESS;
    }

}
