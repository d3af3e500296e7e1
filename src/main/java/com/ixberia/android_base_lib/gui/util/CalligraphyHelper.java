package com.ixberia.android_base_lib.gui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.CalligraphyUtils;
import io.github.inflationx.calligraphy3.TypefaceUtils;

public final class CalligraphyHelper {

    private CalligraphyHelper() {
        //nothing to do.
    }

    /**
     * This is shared static state for the whole process; it stays null until setDefaultTypeFace is
     * called, and passing null clears it again.
     */
    private static Typeface defaultTypeFace;

    /**
     * Get default typeface, which was set earlier, sometimes null
     * @return default typeface
     */
    public static Typeface getDefaultTyeFace() {
        return defaultTypeFace;
    }

    /**
     * Executes the callback directly, if default typeface is set,
     * otherwise does nothing.
     *
     * @param callback {@link Consumer}
     */
    public static void onDefaultTypeFaceAvailable(@NonNull Consumer<Typeface> callback) {
        // The callback runs synchronously and only if a typeface is already set; it is not kept
        // for later, so a typeface set afterwards does not trigger it.
        if (isDefaultTypeFaceSet()) {
            callback.accept(getDefaultTyeFace());
        }
    }

    /**
     * Sets a default typeface, which will be used for all text views were applied
     * {@link #applyDefaultFont(TextView)}.
     * @param typeFace new default typeface
     */
    public static void setDefaultTypeFace(Typeface typeFace) {
        defaultTypeFace = typeFace;
    }

    /**
     * Loads the typeface through TypefaceUtils from the given path in the assets.
     */
    public static Typeface getTypeFace(@NonNull Context context, @NonNull String typefaceLocation) {
        return TypefaceUtils.load(context.getAssets(), typefaceLocation);
    }

    @NonNull
    public static Spannable applyFont(@NonNull Context context,
                                      @NonNull CharSequence charSequence,
                                      @NonNull String assetFileLocation) {
        // The span covers the whole text; with an empty text it covers nothing, and the builder is
        // still returned.
        Spannable spannableString = new SpannableStringBuilder(charSequence);
        spannableString.setSpan(
                new CalligraphyTypefaceSpan(getTypeFace(context, assetFileLocation)),
                0,
                charSequence.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static boolean isDefaultTypeFaceSet() {
        return getDefaultTyeFace() != null;
    }

    /**
     * If the default typeface is set, the text view will be patched.
     * @param textView the text view which should use the default typeface
     */
    public static void applyDefaultFont(@NonNull TextView textView) {
        // The lambda reads the static field again rather than using its parameter; both hold the
        // same value because the callback runs at once.
        onDefaultTypeFaceAvailable(typeface ->
                CalligraphyUtils.applyFontToTextView(textView, getDefaultTyeFace()));
    }

    /**
     * Applies a typeface span to the given text, if default typeface is set.
     *
     * @param text the locale aware char sequence to the patched.
     * @return a patched char sequence, when a typeface was set earlier, otherwise the passed text
     */
    public static CharSequence applyDefaultFont(@NonNull CharSequence text) {
        // When no default typeface is set, the same text instance is returned unchanged.
        if (isDefaultTypeFaceSet()) {
            return CalligraphyUtils.applyTypefaceSpan(text, getDefaultTyeFace());
        } else {
            return text;
        }
    }
}
