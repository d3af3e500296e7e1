/*
 * Builds a display name by joining the first and last name with one space; a null part prints as
 * "null".
 */
package com.ixberia.iom_learning_lib.util;

import com.ixberia.iom_learning_lib.model.user.User;

public class UserHelper {

    private UserHelper() {
    }

    public static String getDisplayName(User user) {
        return user.getFirstName() + " " + user.getLastName();
    }
}
