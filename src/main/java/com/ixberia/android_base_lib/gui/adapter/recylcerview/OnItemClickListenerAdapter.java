package com.ixberia.android_base_lib.gui.adapter.recylcerview;

/**
 * Only a home for the listener interface; it has no instances.
 */
public final class OnItemClickListenerAdapter {

    private OnItemClickListenerAdapter() {
    }

    /**
     * Told by an adapter which item, in which holder and at which position, was clicked.
     */
    public interface OnItemClickListener<T, VH> {
        void itemClicked(T item, VH holder, int position);
    }
}
