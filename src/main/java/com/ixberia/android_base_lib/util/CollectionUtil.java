/*
 * Null-tolerant emptiness check: isNotEmpty(null) gives false, like an empty collection.
 */
package com.ixberia.android_base_lib.util;

import java.util.Collection;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
