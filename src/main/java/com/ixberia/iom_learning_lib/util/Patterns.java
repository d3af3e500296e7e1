package com.ixberia.iom_learning_lib.util;

import java.util.regex.Pattern;

/**
 * The input rules shared by the login and the user service.
 */
public class Patterns {

    /** At least six characters and no white space, as the registration asks. */
    public static final Pattern PASSWORD = Pattern.compile("[^\\s]{6,}");

    private Patterns() {
    }

    public static boolean isValidEmail(String eMail) {
        // Null is rejected instead of throwing, and the pattern must match the whole string, not a
        // part.
        return eMail != null && android.util.Patterns.EMAIL_ADDRESS.matcher(eMail).matches();
    }
}
