package com.ixberia.iom_learning_lib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.model.services.TrainingService;

import java.lang.reflect.Field;

/**
 * Helper class to manipulate colors and colorize the UI SDK.
 *
 */
public final class ColorHelper {

    // Private constructor to prevent element instantiation from any where
    private ColorHelper() {
    }

    public static boolean isColorDark(int color) {
        // This uses the luma weights 0.299/0.587/0.114. For example pure red (255,0,0) gives a
        // darkness of 1 - 0.299 = 0.701, so it counts as dark. Alpha is ignored.
        double darkness = 1.0 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // A darkness of exactly 0.5 counts as dark.
        if (darkness < 0.5) {
            return false; // It's a light color
        } else {
            return true; // It's a dark color
        }
    }

    public static void tintBackgroundWithTrainingColor(View view) {
        if (TrainingService.getInstance().isTrainingColorSet()) {
            // A single empty state set matches every state, so the colour applies regardless of
            // pressed or focused.
            ViewCompat.setBackgroundTintList(view, new ColorStateList(
                    new int[][]{
                            new int[]{}
                    },
                    new int[]{
                            TrainingService.getInstance().getTrainingColor()
                    }
            ));
        }
    }

    /**
     * Tints all views background color with specified colors of the training.
     * The color of the status and navigation bar is also set.
     * Training must have its color specified and {@code trainingColorDark} value
     * used as status and navigation bar color.
     *
     * @param activity  Activity reference
     * @param views The views to apply training colors
     */
    public static void setTrainingColors(Activity activity, View... views) {
        if (TrainingService.getInstance().isTrainingColorSet()) {
            for (View view : views) {
                if (view != null) {
                    view.setBackgroundColor(TrainingService.getInstance().getTrainingColor());
                }
            }

            // The bars get the dark variant while the views get the main colour.
            setStatusAndNavigationBarColor(activity, TrainingService.getInstance().getTrainingColorDark());
        }
    }

    /**
     * Sets the color of status bar and navigation bar
     *
     * @param activity       activity reference
     * @param statusBarColor status bar color to be set
     * @param navBarColor    navigation bar color to be set
     */
    @SuppressWarnings("WeakerAccess") // Public API
    public static void setStatusAndNavigationBarColor(Activity activity, Integer statusBarColor, Integer navBarColor) {
        Window window = activity.getWindow();
        // Without this flag the window does not draw the bar backgrounds and the colours set below
        // have no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Null leaves that bar's current colour unchanged.
        if (statusBarColor != null) {
            window.setStatusBarColor(statusBarColor);
        }
        if (navBarColor != null){
            window.setNavigationBarColor(navBarColor);
        }
    }

    /**
     * Sets the color of status bar and navigation bar
     *
     * @param activity activity reference
     * @param color    color to be set
     */
    @SuppressWarnings("unused") // Public API
    public static void setStatusAndNavigationBarColor(Activity activity, Integer color) {
        setStatusAndNavigationBarColor(activity, color, color);
    }

    /**
     * Sets only status bar color
     *
     * @param activity activity reference
     * @param color    color to be set
     */
    @SuppressWarnings("unused") // Public API
    public static void setStatusBarColor(Activity activity, Integer color) {
        setStatusAndNavigationBarColor(activity, color, null);
    }

    /**
     * Sets only navigation bar color
     *
     * @param activity activity reference
     * @param color    color to be set
     */
    public static void setNavigationColor(Activity activity, int color) {
        setStatusAndNavigationBarColor(activity, null, color);
    }

    public static Integer rgbStringToColor(String rgbHexColor) {
        if (rgbHexColor != null) {
            // Only an optional "#" is stripped. Parsing as base 16 into an int overflows for
            // 8-digit values above 7FFFFFFF and throws NumberFormatException, so pass RRGGBB. For
            // example "#FF8800" gives red 255, green 136, blue 0.
            int rgb = Integer.parseInt(rgbHexColor.toUpperCase().replace("#", ""), 16);
            int red = Color.red(rgb);
            int green = Color.green(rgb);
            int blue = Color.blue(rgb);

            // Rebuilding from the components forces the alpha to 255, so the result is always
            // opaque.
            return Color.rgb(red, green, blue);
        } else {
            return null;
        }
    }

    /**
     * Scales the RGB components of the color by the given factor, keeping the alpha.
     *
     * @param color a number represents color
     * @param factor factor by which to scale the color, lower than 1.0 is darkening, more than 1.0 is lightening
     * @return lightened/darkened or same color
     */
    public static Integer manipulateColor(Integer color, float factor) {
        if (color != null) {
            int a = Color.alpha(color);
            // Each channel is only capped at 255 and never clamped below 0, so the factor must not
            // be negative. For example red 200 with a factor of 1.5 gives 300, capped to 255.
            int r = Math.round(Color.red(color) * factor);
            int g = Math.round(Color.green(color) * factor);
            int b = Math.round(Color.blue(color) * factor);
            return Color.argb(a,
                    Math.min(r, 255),
                    Math.min(g, 255),
                    Math.min(b, 255));
        }
        return null;
    }

    public static void tintWithTrainingColor(ImageView imageView) {
        // Throws if the image view is null; an image view without a drawable is ignored by
        // tintWithColor.
        tintWithTrainingColor(imageView.getDrawable());
    }

    public static void tintWithTrainingColor(Drawable drawable) {
        // Unlike most methods here, this does not check isTrainingColorSet. A null training colour
        // makes tintWithColor do nothing.
        tintWithColor(TrainingService.getInstance().getTrainingColor(), drawable);
    }

    /**
     * Tints any given {@code Drawables} using the provided color. Layers of {@code LayerDrawables} are tinted one by one.
     *
     * @param color     tint color
     * @param drawables drawables to tint.
     */
    public static void tintWithColor(Integer color, Drawable... drawables) {
        if (color != null) {
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    // Layers are visited recursively, so nested layer drawables have every leaf
                    // tinted individually rather than the container.
                    if (drawable instanceof LayerDrawable) {
                        for (int i = 0; i < ((LayerDrawable) drawable).getNumberOfLayers(); i++) {
                            tintWithColor(color, ((LayerDrawable) drawable).getDrawable(i));
                        }
                    } else {
                        // Tints the drawable in place; a drawable shared by other views changes
                        // everywhere unless it was mutated beforehand.
                        DrawableCompat.setTint(drawable, color);
                    }
                }
            }
        }
    }

    /**
     * Tints the {@code ProgressBar} and its {@code Drawables} with main training color
     *
     * @param progressBar progress bar to tint
     */
    public static void tintProgressBar(ProgressBar progressBar) {
        tintWithColor(TrainingService.getInstance().getTrainingColor(), progressBar.getProgressDrawable(), progressBar.getIndeterminateDrawable());
    }

    /**
     * Tints the {@code ProgressBar} and its {@code Drawables} with dark training color
     *
     * @param progressBar progress bar to tint
     */
    public static void tintProgressBarDark(ProgressBar progressBar) {
        tintWithColor(TrainingService.getInstance().getTrainingColorDark(), progressBar.getProgressDrawable(), progressBar.getIndeterminateDrawable());
    }

    /**
     * Tints the {@code ImageView} and its {@code Drawables} with desired {@code color}.
     * Simplified version of {@code tintWithColor} method.
     *
     * @param imageView image view to tint
     * @param color     color to use
     */
    public static void tint(ImageView imageView, int color) {
        if (imageView != null) {
            // An int colour autoboxes, so the null check in tintWithColor never stops it.
            tintWithColor(color, imageView.getDrawable());
        }
    }


    /**
     * Displays a toast of specified {@code resourceText} styled with training colors scheme.
     *
     * @param context      Context reference of the UI of the toast
     * @param resourceText Resource of the text to be shown on the toast
     * @param resourceID   not used
     */
    public static void showTintedToast(Context context, int resourceText, int resourceID) {
        showTintedToast(context, context.getString(resourceText), resourceID);
    }

    /**
     * Displays a toast of specified {@code text} styled with training colors scheme.
     *
     * @param context  Context reference of the UI of the toast
     * @param text     String of the text to be shown on the toast
     * @param resource not used
     */
    public static void showTintedToast(Context context, CharSequence text, int resource) {
        // Custom view toasts built with setView are deprecated on newer Android versions and may
        // not display from the background.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The root is null because a toast view has no parent at inflation time.
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.toast, null);
        toast.setView(layout);
        TextView toastTextView = layout.findViewById(R.id.message);
        toastTextView.setText(text);

        if (TrainingService.getInstance().isTrainingColorSet()) {
            // This tints with the main colour, and the text contrast below is decided from the
            // same colour.
            tintWithTrainingColor(layout.getBackground());

            int colorID;
            // Light text is chosen on a dark background and dark text on a light one.
            if (ColorHelper.isColorDark(TrainingService.getInstance().getTrainingColor())) {
                colorID = R.color.textColorLight;
            } else {
                colorID = R.color.textColorDark;
            }
            int color = ResourcesCompat.getColor(context.getResources(), colorID, context.getTheme());
            toastTextView.setTextColor(color);
        }
        toast.show();
    }


    /**
     * Tints the {@code Button} using color list specific with training colors
     *
     * @param button button instance to colorize
     */
    public static void tintButtonWithTrainingColors(Button button) {
        if (TrainingService.getInstance().isTrainingColorSet()) {
            tintButton(button, TrainingService.getInstance().getTrainingColor(), TrainingService.getInstance().getTrainingColorDark());
        }
    }

    /**
     * Tints the {@code Button} using color list specific with all variations of given {@code color}
     *
     * @param button button instance to colorize
     * @param color  color to use
     */
    public static void tintButton(Button button, int color, int colorDark) {
        if (button != null) {
            // The first state set matches "not pressed", the second "pressed", so the order of
            // colours must stay aligned with the states.
            ColorStateList colorList = createColorStateList(color, colorDark);
            ViewCompat.setBackgroundTintList(button, colorList);
        }
    }

    /**
     * Tints the {@code ImageButton} using color list specific with training colors
     *
     * @param imageButton image button instance to colorize
     */
    public static void tintImageButtonWithTrainingColors(ImageButton imageButton) {
        if (TrainingService.getInstance().isTrainingColorSet()) {
            tintImageButton(imageButton, TrainingService.getInstance().getTrainingColor(), TrainingService.getInstance().getTrainingColorDark());
        }
    }

    /**
     * Tints the {@code ImageButton} using color list specific with all variations of given {@code color}
     *
     * @param imageButton image button instance to colorize
     * @param color  color to use
     */
    public static void tintImageButton(ImageButton imageButton, int color, int colorDark) {
        if (imageButton != null) {
            ColorStateList colorList = createColorStateList(color, colorDark);
            ViewCompat.setBackgroundTintList(imageButton, colorList);
        }
    }

    private static ColorStateList createColorStateList(int color, int colorDark) {
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_pressed}, // Not pressed state
                new int[]{android.R.attr.state_pressed} // Pressed state
        };
        final int[] colors = new int[]{
                color,
                colorDark
        };

        return new ColorStateList(states, colors);
    }

    /**
     * Tints the {@code EditText} with training colors
     *
     * @param editText editText instance to colorize
     */
    public static void tintEditTextWithTrainingColors(EditText editText) {
        if (TrainingService.getInstance().isTrainingColorSet()) {
            tintEditText(editText, TrainingService.getInstance().getTrainingColor());
        }
    }

    /**
     * Changes cursor color for the given text element via reflection, failures are ignored
     *
     * @param editText    element to change cursor color to
     * @param cursorColor desired color for the cursor
     */
    public static void setCursorColor(EditText editText, int cursorColor) {
        try {
            // This reflects on private TextView fields whose names vary between Android versions.
            // Any failure is swallowed by the catch, leaving the default cursor.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);

            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), drawableResId);
            if (drawable == null) {
                return;
            }
            drawable.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN);
            // The editor holds two cursor drawables, so both slots get the same tinted instance.
            Drawable[] drawables = {drawable, drawable};

            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(editText);
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    /**
     * Tints {@code EditText} message edit box text color as desired
     *
     * @param editText edit text instance to colorize
     * @param color    color to use, ie. color in wrapped in Color.parseColor()
     */
    private static void tintEditText(EditText editText, Integer color) {
        // mutate keeps the filter from leaking to other views that share the same background
        // drawable state. A null background throws here.
        editText.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        setCursorColor(editText, color);
    }

    /**
     * Sets the refresh layout colors to training main color
     *
     * @param swipeRefreshLayout view to tint
     */
    public static void colorRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        if (TrainingService.getInstance().isTrainingColorSet()) {
            // The training colour is listed twice and dark grey last, so the spinner cycles
            // through three entries.
            colorRefreshLayout(swipeRefreshLayout, TrainingService.getInstance().getTrainingColor(), TrainingService.getInstance().getTrainingColor(), Color.DKGRAY);
        }
    }

    /**
     * Sets the refresh layout colors to specific colors
     *
     * @param swipeRefreshLayout view to tint
     * @param colors             1 to 4 colors to use
     */
    public static void colorRefreshLayout(SwipeRefreshLayout swipeRefreshLayout, int... colors) {
        // An empty varargs array is passed through as is, without a default colour being added.
        swipeRefreshLayout.setColorSchemeColors(colors);
    }

    /**
     * Sets the background color of the specified view
     *
     * @param view will have its background set
     */
    public static void setTrainingBackgroundColor(View view) {
        if (TrainingService.getInstance().isTrainingColorSet()) {
            view.setBackgroundColor(TrainingService.getInstance().getTrainingColor());
        }
    }

    /**
     * Sets only navigation bar color
     *
     * @param activity activity reference
     * @param color    color to be set
     */
    public static void setNavigationBarColor(Activity activity, int color) {
        setStatusAndNavigationBarColor(activity, null, color);
    }


    /**
     * Applies a color filter with the given color to the background of the view
     *
     * @param iv       view whose background is colorized
     * @param colorHex color string as accepted by {@code Color.parseColor}
     */
    public static void changeDrawableBackgroundColor(View iv, String colorHex) {
       // Color.parseColor throws IllegalArgumentException for an unknown format, and a null
       // background throws NullPointerException. The filter applies to the shared drawable without
       // mutate.
       iv.getBackground().setColorFilter(Color.parseColor(colorHex), PorterDuff.Mode.SRC_ATOP);
    }
}
