/*
 * Keeps the app's settings in one SharedPreferences object, handed in by setPrefs, under the names
 * of the SettingKey constants, plus a separate private preferences file that records when each app
 * of the app list was first seen. setPrefs must run before any setting method, since they all
 * dereference the static prefs field. The obscured writers encode the text, XOR it with the tools
 * key, Base64 it and add the prefix, and readString reverses those steps whenever it finds the
 * prefix. A value can only be read back correctly while the tools key is the same as when it was
 * written.
 */
package sg.com.brabera.mcdonalds.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.com.brabera.wos.rests.v2.data.MobileApplication;

/**
 * Access to the app's shared preferences. All methods of a key read and write the same entry:
 * the encrypted / secure writers store the value obscured (XOR with the tools key, then Base64,
 * marked by a prefix), and every string getter reads plain and obscured values alike.
 */
public class PrefsHelper {

    /**
     * Each constant's name() is the preference key, so renaming a constant leaves the value stored
     * under its old name unreachable.
     */
    public enum SettingKey {
        address_timeout,
        appIcon,
        authToken,
        browsing_prod,
        cashlesspaymenttried,
        checkmandatoryfield,
        current_server_time,
        customer_hotline,
        fav_prod_address_timeout,
        firstSelectAddress,
        gcm_token,
        is_app_updated,
        last_order_number,
        last_order_time,
        mfaToken,
        password,
        payType,
        pdpamobilenumberchange,
        preferredLocale,
        recent_order_number,
        reorder_prod_address_timeout,
        saved_emails,
        static_uid,
        tempOrderID,
        username,
    }

    /**
     * When the user first saw each app of the app list, by package name.
     */
    public static class ViewHistory {
        /**
         * Maps a package name to the time that app was first seen, and getEntries hands out this
         * same map rather than a copy.
         */
        private final Map<String, Calendar> entries;

        ViewHistory(Map<String, Calendar> entries) {
            this.entries = entries;
        }

        public Map<String, Calendar> getEntries() {
            return entries;
        }
    }

    /**
     * A fixed charset makes the getBytes in encrypt and the new String in readString agree on
     * every device.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * readString decodes any stored string that starts with this prefix, whichever writer stored
     * it.
     */
    private static final String ENCRYPTED_PREFIX = "enc:";
    private static final String VIEW_HISTORY_PREFS = "view_history";

    /**
     * Null until setPrefs is called; every setting method except the view-history ones fails
     * before that.
     */
    private static SharedPreferences prefs;
    /**
     * When this is null or empty, applyToolsKey changes nothing and an obscured value is only
     * Base64-encoded.
     */
    private static String toolsKey;

    public static void setPrefs(SharedPreferences sharedPreferences) {
        prefs = sharedPreferences;
    }

    /**
     * Sets the key (server setting preference_tools_key) that the encrypted values are obscured with.
     */
    public static void setToolsKey(String key) {
        toolsKey = key;
    }

    /**
     * Changes the given array in place, cycling through the key: with a 3-byte key, byte 4 is
     * XORed with key[1]. XOR undoes itself, so encrypt and readString share this one method.
     */
    private static byte[] applyToolsKey(byte[] bytes) {
        if (toolsKey != null && !toolsKey.isEmpty()) {
            byte[] key = toolsKey.getBytes(UTF8);
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i] ^ key[i % key.length]);
            }
        }
        return bytes;
    }

    private static String encrypt(String value) {
        if (value == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line, so the stored value is the prefix followed by a
        // single Base64 run.
        return ENCRYPTED_PREFIX + Base64.encodeToString(applyToolsKey(value.getBytes(UTF8)), Base64.NO_WRAP);
    }

    private static String readString(SettingKey key) {
        String value = prefs.getString(key.name(), null);
        if (value != null && value.startsWith(ENCRYPTED_PREFIX)) {
            // Base64.decode throws IllegalArgumentException if the text after the prefix is not
            // valid Base64.
            byte[] bytes = Base64.decode(value.substring(ENCRYPTED_PREFIX.length()), Base64.NO_WRAP);
            value = new String(applyToolsKey(bytes), UTF8);
        }
        return value;
    }

    private static void writeString(SettingKey key, String value) {
        // apply writes in the background, and putString with a null value removes the entry.
        prefs.edit().putString(key.name(), value).apply();
    }

    // Booleans

    public static void saveBooleanPrefCommit(SettingKey key, boolean value) {
        // commit blocks until the write is done, unlike apply, which every other writer here uses.
        prefs.edit().putBoolean(key.name(), value).commit();
    }

    public static boolean getBooleanPref(SettingKey key) {
        // Gives false when the key is absent, but throws ClassCastException if the key holds a
        // value of another type.
        return prefs.getBoolean(key.name(), false);
    }

    public static void saveBooleanAppPref(SettingKey key, boolean value) {
        prefs.edit().putBoolean(key.name(), value).apply();
    }

    public static boolean getBooleanAppPref(SettingKey key) {
        return getBooleanPref(key);
    }

    // Numbers

    public static void saveIntPrefApply(SettingKey key, int value) {
        prefs.edit().putInt(key.name(), value).apply();
    }

    public static void putLong(SettingKey key, long value) {
        prefs.edit().putLong(key.name(), value).apply();
    }

    public static void saveLongPref(SettingKey key, long value) {
        putLong(key, value);
    }

    public static long getLongPrefValue(SettingKey key) {
        // Gives 0 when the key is absent.
        return prefs.getLong(key.name(), 0L);
    }

    public static void saveLongPrefEncrypted(SettingKey key, long value) {
        // The value is stored as a string, so it must be read with getEncryptedLongPref, because
        // getLongPrefValue on this key throws ClassCastException.
        writeString(key, encrypt(String.valueOf(value)));
    }

    public static long getEncryptedLongPref(SettingKey key) {
        String value = readString(key);
        // parseLong throws NumberFormatException if the text is not a number, for example after
        // decoding with a different tools key.
        return value == null ? 0L : Long.parseLong(value);
    }

    // Strings

    public static void saveString(SettingKey key, String value) {
        writeString(key, value);
    }

    public static void saveStringPref(SettingKey key, String value) {
        writeString(key, value);
    }

    public static String getSavedString(SettingKey key) {
        return readString(key);
    }

    public static String getString(SettingKey key) {
        return readString(key);
    }

    public static String getStringPref(SettingKey key) {
        return readString(key);
    }

    public static String getStringAppPref(SettingKey key) {
        return readString(key);
    }

    public static String getStringOrDefault(SettingKey key, String defaultValue) {
        String value = readString(key);
        // The default is used only when the entry is absent, not when it is empty.
        return value != null ? value : defaultValue;
    }

    public static void saveEncryptedStringPref(SettingKey key, String value) {
        writeString(key, encrypt(value));
    }

    public static void saveEncryptedPref(SettingKey key, String value) {
        saveEncryptedStringPref(key, value);
    }

    public static void saveEncryptedAppPref(SettingKey key, String value) {
        saveEncryptedStringPref(key, value);
    }

    public static void putSecureString(SettingKey key, String value) {
        saveEncryptedStringPref(key, value);
    }

    public static String getSecureString(SettingKey key) {
        return readString(key);
    }

    public static String getEncryptedStringPref(SettingKey key) {
        return readString(key);
    }

    public static void saveStringSetPref(SettingKey key, Set<String> values) {
        prefs.edit().putStringSet(key.name(), values).apply();
    }

    /**
     * @return a modifiable copy of the stored set, empty if there is none
     */
    public static Set<String> getStringSetPref(SettingKey key) {
        // The copy matters because the set returned by getStringSet must not be modified.
        return new HashSet<String>(prefs.getStringSet(key.name(), new HashSet<String>()));
    }

    // App list view history

    public static ViewHistory loadViewHistory(Context context) {
        SharedPreferences history = context.getSharedPreferences(VIEW_HISTORY_PREFS, Context.MODE_PRIVATE);
        Map<String, Calendar> entries = new HashMap<String, Calendar>();
        for (Map.Entry<String, ?> entry : history.getAll().entrySet()) {
            Calendar viewed = Calendar.getInstance();
            // Only recordAppViews writes to this file, and it stores longs, so the cast holds, but
            // any other type stored here would throw ClassCastException.
            viewed.setTimeInMillis((Long) entry.getValue());
            entries.put(entry.getKey(), viewed);
        }
        return new ViewHistory(entries);
    }

    /**
     * Records now as the first view of each app not seen before.
     */
    public static void recordAppViews(Context context, List<MobileApplication> apps) {
        SharedPreferences history = context.getSharedPreferences(VIEW_HISTORY_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = history.edit();
        long now = System.currentTimeMillis();
        for (MobileApplication app : apps) {
            // Checks the saved file, not the pending editor: apps already recorded keep their
            // first time, and a package listed twice gets the same time.
            if (!history.contains(app.getPackageName())) {
                editor.putLong(app.getPackageName(), now);
            }
        }
        editor.apply();
    }
}
