package com.ixberia.android_base_lib.util;

import android.widget.EditText;

import androidx.annotation.StringRes;

import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

/**
 * Validates the text of input fields. The methods taking a TextInputLayout set the given error
 * on it when the check fails and clear its error when the check passes.
 */
public final class ValidationHelper {

    private ValidationHelper() {
    }

    private static String text(TextInputLayout layout) {
        // The layout must wrap an EditText. The text is taken untrimmed, unlike in isEmpty.
        return layout.getEditText().getText().toString();
    }

    /**
     * Shows the error and returns false when valid is false; clears the error otherwise.
     */
    private static boolean check(TextInputLayout layout, boolean valid, @StringRes int errorRes) {
        if (valid) {
            // Clearing on success removes an error left by an earlier failed check.
            layout.setError(null);
        } else {
            setError(layout, errorRes);
        }
        return valid;
    }

    /**
     * @return true if the text is empty or only whitespace
     */
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    /**
     * @return true (and sets the error) if the field's text is empty or only whitespace
     */
    public static boolean isEmpty(TextInputLayout layout, @StringRes int errorRes) {
        // check is given "not empty" as validity, so the error shows for blank text, and the
        // negation makes the result true exactly then.
        return !check(layout, !isEmpty(layout.getEditText()), errorRes);
    }

    /**
     * @return true if the field holds an email address, otherwise sets the error
     */
    public static boolean isValidEmail(TextInputLayout layout, @StringRes int errorRes) {
        // The text is not trimmed, so a leading or trailing space makes the match fail.
        return check(layout, android.util.Patterns.EMAIL_ADDRESS.matcher(text(layout)).matches(), errorRes);
    }

    /**
     * @return true if the field matches the pattern, otherwise sets the error
     */
    public static boolean isValidPassword(TextInputLayout layout, Pattern pattern, @StringRes int errorRes) {
        // The same message serves for empty and for non-matching text.
        return isValidPassword(layout, pattern, errorRes, errorRes);
    }

    /**
     * @return true if the field is not empty and matches the pattern; otherwise sets emptyErrorRes
     * or invalidErrorRes
     */
    public static boolean isValidPassword(TextInputLayout layout, Pattern pattern,
                                          @StringRes int emptyErrorRes, @StringRes int invalidErrorRes) {
        // && stops at an empty field, so only the empty error shows; otherwise the pattern check
        // sets or clears its own error on the same layout.
        return check(layout, !text(layout).isEmpty(), emptyErrorRes)
                && doesRegexMatch(layout, pattern, invalidErrorRes);
    }

    /**
     * @return true if the whole text of the field matches the pattern, otherwise sets the error
     */
    public static boolean doesRegexMatch(TextInputLayout layout, Pattern pattern, @StringRes int errorRes) {
        // matches() needs the whole text to match, not just a part of it.
        return check(layout, pattern.matcher(text(layout)).matches(), errorRes);
    }

    /**
     * @return true if both fields hold the same text, otherwise sets the error on the confirmation
     */
    public static boolean doPasswordsMatch(TextInputLayout password, TextInputLayout confirmation, @StringRes int errorRes) {
        // Compared exactly, case and whitespace included.
        return check(confirmation, text(password).equals(text(confirmation)), errorRes);
    }

    public static void setError(TextInputLayout layout, @StringRes int errorRes) {
        layout.setError(layout.getContext().getString(errorRes));
    }
}
