package com.ixberia.iom_learning_lib.gui.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list of items with an optional header row before them and an
 * optional footer row after them; subclasses create the three kinds of view holder and bind them.
 */
public abstract class HFRecyclerView<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of the three row kinds.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * The list is held, not copied. Callers that change it must notify the adapter.
     */
    private final List<T> items;
    private final boolean withHeader;
    private final boolean withFooter;

    public HFRecyclerView(List<T> items, boolean withHeader, boolean withFooter) {
        this.items = items;
        this.withHeader = withHeader;
        this.withFooter = withFooter;
    }

    protected abstract RecyclerView.ViewHolder getItemView(LayoutInflater inflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder getHeaderView(LayoutInflater inflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder getFooterView(LayoutInflater inflater, ViewGroup parent);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                return getHeaderView(inflater, parent);
            case TYPE_FOOTER:
                return getFooterView(inflater, parent);
            // Any type other than header or footer is treated as an item row.
            default:
                return getItemView(inflater, parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first. With a header and footer but no items, position 0 is the
        // header and 1 is the footer.
        if (withHeader && position == 0) {
            return TYPE_HEADER;
        }
        // The footer is always the last position.
        if (withFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // For example, 3 items with a header and footer give 5 rows, with the items at positions 1
        // to 3.
        return items.size() + (withHeader ? 1 : 0) + (withFooter ? 1 : 0);
    }

    /**
     * @param position the adapter position of an item row, e.g. 1 for the first item below a header
     */
    public T getItem(int position) {
        // Only valid for item rows. A header or footer position maps outside the list (or onto the
        // wrong item), since it is not translated.
        return items.get(withHeader ? position - 1 : position);
    }

    public List<T> getItems() {
        return items;
    }
}
