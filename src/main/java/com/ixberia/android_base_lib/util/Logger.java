package com.ixberia.android_base_lib.util;

import android.util.Log;

/**
 * Thin wrapper around {@link Log}. The first argument is either a tag string or the calling
 * object, whose class's simple name becomes the tag (a Class gives its own simple name).
 */
public final class Logger {

    private Logger() {
    }

    private static String tag(Object caller) {
        // A String caller is used as the tag itself. Any other caller must not be null, since
        // getClass is called on it.
        if (caller instanceof String) {
            return (String) caller;
        }
        Class<?> type = caller instanceof Class ? (Class<?>) caller : caller.getClass();
        // anonymous classes have an empty simple name
        return type.getSimpleName().isEmpty() ? type.getName() : type.getSimpleName();
    }

    public static void d(Object caller, String message) {
        Log.d(tag(caller), message);
    }

    public static void i(Object caller, String message) {
        Log.i(tag(caller), message);
    }

    public static void i(Object caller, Throwable throwable) {
        // The throwable's own message, possibly null, stands in as the log message.
        Log.i(tag(caller), throwable.getMessage(), throwable);
    }

    public static void i(Object caller, String message, Throwable throwable) {
        Log.i(tag(caller), message, throwable);
    }

    public static void w(Object caller, String message) {
        Log.w(tag(caller), message);
    }

    public static void w(Object caller, Throwable throwable) {
        // Log.w has a form with only a throwable; i and e pass the throwable's message instead.
        Log.w(tag(caller), throwable);
    }

    public static void w(Object caller, String message, Throwable throwable) {
        Log.w(tag(caller), message, throwable);
    }

    public static void e(Object caller, String message) {
        Log.e(tag(caller), message);
    }

    public static void e(Object caller, Throwable throwable) {
        Log.e(tag(caller), throwable.getMessage(), throwable);
    }

    public static void e(Object caller, String message, Throwable throwable) {
        Log.e(tag(caller), message, throwable);
    }
}
