package sg.com.brabera.mcdonalds.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.app.BaseApplication;
import sg.com.brabera.wos.rests.v2.data.business.Advertisement;

/**
 * String helpers: checks, texts from the application's resources, error messages and styled (custom font) texts.
 */
public class StringUtils {

    // the font of the dialogs' texts
    private static final String DIALOG_FONT = "fonts/RobotoCondensed-Regular.ttf";

    // ------------------------------------------------------------------ checks

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    /**
     * @return true when the text is null or holds only whitespace
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean hasText(String text) {
        return !isBlank(text);
    }

    public static int countUppercase(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isUpperCase(text.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    public static int countLowercase(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLowerCase(text.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    public static int countDigits(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return the number in the text, -1 when there is none
     */
    public static Integer parseInteger(String text) {
        if (text == null) {
            return -1;
        }
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * @return the list, or an empty list for null
     */
    public static List<String> toList(List<String> list) {
        return list != null ? list : new ArrayList<String>();
    }

    public static String[] toStringArray(List<String> list) {
        return toList(list).toArray(new String[0]);
    }

    // ------------------------------------------------------------------ texts from the resources

    /**
     * @return the application's string resource, formatted with the arguments
     */
    public static String getString(int resId, Object... formatArgs) {
        if (formatArgs.length == 0) {
            return BaseApplication.getInstance().getString(resId);
        }
        return BaseApplication.getInstance().getString(resId, formatArgs);
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static String formatString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static String resolveText(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * @return the application's string resource of the given name
     * @throws Resources.NotFoundException when there is none
     */
    public static String getStringByName(String name) {
        return BaseApplication.getInstance().getString(stringId(name));
    }

    /**
     * @return the id of the application's string resource of the given name, 0 when there is none
     */
    private static int stringId(String name) {
        BaseApplication application = BaseApplication.getInstance();
        return application.getResources().getIdentifier(name, "string", application.getPackageName());
    }

    public static String getLocalizedString(String name) {
        return getStringByName(name);
    }

    /**
     * @return the message for an error code: the string error_CODE (code without its sign) where there is one, else
     *         error_default; the hotline number fills its placeholder
     */
    public static String getErrorMessage(int code) {
        int resId = stringId("error_" + Math.abs(code));
        if (resId == 0) {
            resId = StringResourceIds.error_default;
        }
        return BaseApplication.getInstance().getString(resId, HotlineNumber.getHotlineNumber());
    }

    /**
     * @return the message for an error: that of its error code for an {@link ApiException} with one, else the
     *         default one
     */
    public static String getErrorMessage(Throwable error) {
        if (error instanceof ApiException && ((ApiException) error).getCode() != 0) {
            return getErrorMessage(((ApiException) error).getCode());
        }
        return getString(StringResourceIds.error_default);
    }

    /**
     * @return the label of the action button of an advertisement: advertisment_action_TYPE, or
     *         advertisment_action_TYPE_item for an advertisement of one item (with an extra id), else
     *         advertisment_action_view
     */
    public static String getActionLabel(Advertisement advertisement) {
        String name = "advertisment_action_" + String.valueOf(advertisement.getType()).toLowerCase(Locale.ENGLISH);
        int resId = 0;
        if (!isEmpty(advertisement.getExtraId())) {
            resId = stringId(name + "_item");
        }
        if (resId == 0) {
            resId = stringId(name);
        }
        if (resId == 0) {
            resId = StringResourceIds.advertisment_action_view;
        }
        return BaseApplication.getInstance().getResources().getString(resId);
    }

    // ------------------------------------------------------------------ styled texts

    /**
     * @return the text with the span over all of it
     */
    public static SpannableString applySpan(String text, Object span) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString withSpan(String text, Object span) {
        return applySpan(text, span);
    }

    /**
     * @return the text in the font of the dialogs
     */
    public static SpannableString toStyledText(String text) {
        return applySpan(text, new AssetTypefaceSpan(BaseApplication.getInstance(), DIALOG_FONT));
    }

    /**
     * @return a title (of a screen, menu item or dialog) in the custom title font: Flama Condensed, or Open Sans
     *         Condensed Bold in Vietnamese (Vietnam) and Greek (Cyprus), as the tabs and the custom-font views use
     */
    public static SpannableString formatTitle(String title) {
        Locale locale = BaseApplication.getInstance().getResources().getConfiguration().locale;
        String languageCode = locale.getLanguage() + "-" + locale.getCountry();
        String font = "fonts/flamacondensed-medium-webfont.ttf";
        if (languageCode.equals("vi-VN") || languageCode.equals("el-CY")) {
            font = "fonts/OpenSans-CondBold.ttf";
        }
        return applySpan(title, new AssetTypefaceSpan(BaseApplication.getInstance(), font));
    }

    public static SpannableString formatMenuTitle(String title) {
        return formatTitle(title);
    }

    public static SpannableString formatMenuName(String title) {
        return formatTitle(title);
    }

    public static SpannableString toMenuTitle(String title) {
        return formatTitle(title);
    }

    public static SpannableString capitalizeWords(String title) {
        return formatTitle(title);
    }

    public static SpannableString toTitleCase(String title) {
        return formatTitle(title);
    }

    public static SpannableString sanitizeTitle(String title) {
        return formatTitle(title);
    }

    public static SpannableString resolveMenuLabel(String title) {
        return formatTitle(title);
    }

    public static SpannableString toDisplayText(String title) {
        return formatTitle(title);
    }

    /**
     * @return the label (with a %1$s placeholder, e.g. "Contact: %1$s") filled with the value, the value in bold
     */
    public static SpannableString formatLabelValue(String label, String value) {
        String text = String.format(label, value);
        SpannableString spannable = new SpannableString(text);
        int start = text.lastIndexOf(value);
        if (start >= 0) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static SpannableString formatWithPlaceholder(String label, String value) {
        return formatLabelValue(label, value);
    }

    // ------------------------------------------------------------------ input

    /**
     * Validates a password field while it is typed in: against the password policy, or, when a field to match is
     * given, against that field's text. The problem is shown as the field's error.
     */
    public static void attachLiveValidation(final EditText input, final Activity activity, final EditText matchInput) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String result;
                if (matchInput == null) {
                    result = FormValidator.getInstance().checkPasswordPolicy(s.toString());
                } else if (!s.toString().equals(matchInput.getText().toString())) {
                    result = activity.getString(StringResourceIds.text_password_error_new_not_equals_confirmation);
                } else {
                    result = FormValidator.SUCCESS;
                }
                input.setError(FormValidator.SUCCESS.equals(result) ? null : result);
            }
        });
    }
}
