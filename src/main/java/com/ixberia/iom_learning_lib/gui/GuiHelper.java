/*
 * Turns dp values into whole pixels for views sized in code.
 */
package com.ixberia.iom_learning_lib.gui;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversions for laying out views in code.
 */
public class GuiHelper {

    private GuiHelper() {
    }

    public static int getPixelsFromDp(Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5, returned as 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
