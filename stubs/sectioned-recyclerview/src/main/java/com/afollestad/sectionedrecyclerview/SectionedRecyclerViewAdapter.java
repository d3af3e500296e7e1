/*
 * Stand-in for the sectioned-recyclerview library, whose served build predates androidx: a small
 * working replacement with only the members this project calls.
 */
package com.afollestad.sectionedrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter of sections: each section shows its header, then its items. Subclasses
 * give the sections' sizes and bind headers and items by section and position within it.
 */
public abstract class SectionedRecyclerViewAdapter<VH extends SectionedViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int VIEW_TYPE_FOOTER = -3;
    public static final int VIEW_TYPE_HEADER = -2;
    public static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section, boolean expanded);

    public abstract void onBindFooterViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    @Override
    public final int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getItemCount(section);
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only headers and items: footers are never shown and no section collapses, though the
        // library offers both.
        return sectionAndRelativePosition(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int[] sectionAndRelative = sectionAndRelativePosition(position);
        if (sectionAndRelative[1] < 0) {
            onBindHeaderViewHolder(holder, sectionAndRelative[0], true);
        } else {
            onBindViewHolder(holder, sectionAndRelative[0], sectionAndRelative[1], position);
        }
    }

    /**
     * The section of an adapter position and the position within it, -1 for the section's header.
     */
    private int[] sectionAndRelativePosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int size = 1 + getItemCount(section);
            if (position < start + size) {
                return new int[]{section, position - start - 1};
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("No item at position " + position);
    }
}
