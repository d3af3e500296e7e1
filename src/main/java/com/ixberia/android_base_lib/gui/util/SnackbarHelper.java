/*
 * Builds Material Snackbars with optional text, background and action-text colors. Defaults are
 * kept in static fields set through setDefaultColors, either as ready ARGB values or as color
 * resources resolved with a context's theme. The short make overloads read those fields at call
 * time, while the overloads that take colors use only the colors given. A null color at any point
 * leaves the Snackbar's own styling for that part.
 */
package com.ixberia.android_base_lib.gui.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;

/*
 * Supply convenience functions for making Snackbars.
 */
public class SnackbarHelper {

    /**
     * Shared by all callers; null means the Snackbar's own color is kept.
     */
    private static Integer textColor;
    private static Integer backgroundColor;
    private static Integer actionTextColor;

    private SnackbarHelper() {
    }

    public static void setDefaultColors(@NonNull Context context,
                                        @ColorRes Integer textColorRes,
                                        @ColorRes Integer backgroundRes,
                                        @ColorRes Integer actionTextColorRes) {
        // Resolves each resource with this context's theme, so themed colors match that context.
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        SnackbarHelper.setDefaultColors(
                convertFromResToColor(textColorRes, resources, theme),
                convertFromResToColor(backgroundRes, resources, theme),
                convertFromResToColor(actionTextColorRes, resources, theme)
        );
    }

    private static Integer convertFromResToColor(@ColorRes Integer colorRes,
                                                 @NonNull Resources resources,
                                                 @Nullable Resources.Theme theme) {
        // A null id stays null instead of being resolved, so it clears that default.
        return colorRes != null ? ResourcesCompat.getColor(resources, colorRes, theme) : null;
    }

    /**
     * Replaces all three defaults at once; passing null for one resets it to the Snackbar's own
     * color.
     */
    public static void setDefaultColors(Integer textColor, Integer backgroundColor, Integer actionTextColor) {
        SnackbarHelper.textColor = textColor;
        SnackbarHelper.backgroundColor = backgroundColor;
        SnackbarHelper.actionTextColor = actionTextColor;
    }

    /**
     * Explicit colors are used as given, and a null here does not fall back to the defaults.
     */
    public static Snackbar make(@NonNull View view,
                                @StringRes int textId,
                                int duration,
                                Integer textColor,
                                Integer backgroundColor,
                                Integer actionTextColor) {
        // getString returns plain text, unlike the short overload, which uses getText and keeps
        // styled spans.
        String text = view.getResources().getString(textId);
        return make(view, text, duration, textColor, backgroundColor, actionTextColor);
    }

    public static Snackbar make(@NonNull View view,
                                @NonNull CharSequence text,
                                int duration,
                                Integer textColor,
                                Integer backgroundColor,
                                Integer actionTextColor) {
        Snackbar snackbar = Snackbar.make(view, text, duration);

        if (backgroundColor != null) {
            snackbar.getView().setBackgroundColor(backgroundColor);
        }

        if (textColor != null) {
            // Looks up the message view by the Material library's own id. If the layout lacks that
            // view, the text color is skipped.
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            if (textView != null) {
                textView.setTextColor(textColor);
            }
        }

        if (actionTextColor != null) {
            snackbar.setActionTextColor(actionTextColor);
        }

        return snackbar;
    }

    public static Snackbar make(@NonNull View view, @StringRes int textId, int duration) {
        CharSequence text = view.getResources().getText(textId);
        // The defaults are read now, so changing them later does not affect a Snackbar already
        // built.
        return make(view, text, duration, textColor, backgroundColor, actionTextColor);
    }

    public static Snackbar make(@NonNull View view, @NonNull CharSequence text, int duration) {
        return make(view, text, duration, textColor, backgroundColor, actionTextColor);
    }

    public static Snackbar makeFromResources(@NonNull View view,
                                             @StringRes int textId,
                                             int duration,
                                             @ColorRes Integer textColorRes,
                                             @ColorRes Integer backgroundColorRes,
                                             @ColorRes Integer actionTextColorRes) {
        Resources resources = view.getResources();
        // Colors are resolved with the theme of the view's context, and the static defaults are
        // not used even for null ids.
        Resources.Theme theme = view.getContext().getTheme();
        return make(view,
                textId,
                duration,
                convertFromResToColor(textColorRes, resources, theme),
                convertFromResToColor(backgroundColorRes, resources, theme),
                convertFromResToColor(actionTextColorRes, resources, theme)
        );
    }
}
