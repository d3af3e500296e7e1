/*
 * Stand-in for the sectioned-recyclerview library, whose served build predates androidx: a small
 * working replacement with only the members this project calls.
 */
package com.afollestad.sectionedrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The view holder of a section's header or of one of its items.
 */
public class SectionedViewHolder extends RecyclerView.ViewHolder {

    /**
     * Unlike the library's holder, this one has no isHeader or relative-position helpers.
     */
    public SectionedViewHolder(View itemView) {
        super(itemView);
    }
}
