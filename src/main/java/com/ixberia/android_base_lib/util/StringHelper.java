package com.ixberia.android_base_lib.util;

public final class StringHelper {

    private StringHelper() {
    }

    /**
     * @return true if the string is not null and holds more than whitespace
     */
    public static boolean isNotBlank(String string) {
        // trim removes only characters up to U+0020, so other Unicode spaces count as content.
        return string != null && !string.trim().isEmpty();
    }

    /**
     * @return true if the string is not null and not empty
     */
    public static boolean isNotEmpty(String string) {
        return string != null && !string.isEmpty();
    }

    /**
     * @throws IllegalArgumentException if the string is null or empty
     */
    public static void isNullOrEmptyWithException(String string) {
        // Returns normally for any non-empty string, including one of only whitespace.
        if (!isNotEmpty(string)) {
            throw new IllegalArgumentException("String must not be null or empty");
        }
    }
}
