package com.ixberia.iom_learning_lib.gui.misc;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The theme's list divider (android:listDivider) between the items of a list laid out in the given
 * orientation (LinearLayoutManager.VERTICAL or HORIZONTAL).
 */
public class CustomDividerItemDecoration extends DividerItemDecoration {

    /**
     * DividerItemDecoration throws IllegalArgumentException for any other orientation.
     */
    public CustomDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
