package sg.com.brabera.mcdonalds.util;

import android.content.pm.ApplicationInfo;

import sg.com.brabera.mcdonalds.app.McDonaldsApplication;

/**
 * Logging entry points of the app. All calls are currently no-ops.
 *
 */
public class LogUtils {

    // Whether the app was built as debuggable; computed but not used by the methods below
    private static final boolean DEBUGGABLE = (McDonaldsApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

    /**
     * Used for debugging messages.
     *
     * @param callerClass The calling {@link Class}
     * @param message     A free-form message
     */
    public static void logDebug(Class<?> callerClass, String message) {
    }

    /**
     * Used to log info messages.
     *
     * @param callerClass The calling {@link Class}
     * @param message     The free-form log message
     */
    public static void logInfo(Class<?> callerClass, String message) {
    }

    /**
     * Used to log errors, along with a free-form message and a throwable.
     *
     * @param callerClass The calling {@link Class}
     * @param message     The message to log
     * @param e           The throwable
     */
    public static void logError(Class<?> callerClass, String message, Throwable e) {
    }

    /**
     * Used to log warnings, along with a free-form message.
     *
     * @param callerClass The calling {@link Class}
     * @param message     The free-form message to log
     */
    public static void logWarning(Class<?> callerClass, String message) {
    }

    /**
     * Used for verbose logging, along with a free-form message
     *
     * @param callerClass The calling {@link Class}
     * @param message     The free-form message to log
     */
    public static void logVerbose(Class<?> callerClass, String message) {
    }

    /**
     * Used for log warnings with a throwable
     *
     * @param callerClass The calling {@link Class}
     * @param message     The message to log
     * @param e           The throwable
     */
    public static void logWarningWithThrowable(Class<?> callerClass, String message, Throwable e) {
    }
}
