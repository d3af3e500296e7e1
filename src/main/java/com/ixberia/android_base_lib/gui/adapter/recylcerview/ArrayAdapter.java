package com.ixberia.android_base_lib.gui.adapter.recylcerview;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A RecyclerView adapter backed by a list, which it changes in place. Changes notify the whole
 * data set (the list may refuse elements, as a UniqueList does).
 */
public abstract class ArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> items;
    private final OnItemClickListenerAdapter.OnItemClickListener<T, VH> clickListener;

    /**
     * @param items         the backing list, used as it is
     * @param clickListener may be null
     */
    public ArrayAdapter(List<T> items, OnItemClickListenerAdapter.OnItemClickListener<T, VH> clickListener) {
        // The list is kept, not copied: changes made to it through getItems() are not notified by
        // this adapter.
        this.items = items;
        // May be null, so getClickListener can return null.
        this.clickListener = clickListener;
    }

    protected LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public OnItemClickListenerAdapter.OnItemClickListener<T, VH> getClickListener() {
        return clickListener;
    }

    public void add(T item) {
        // The whole data set is notified because the list may refuse the item, and the changed
        // position is then unknown.
        items.add(item);
        notifyDataSetChanged();
    }

    public void add(int position, T item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void add(Collection<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Passing false lets a caller clear and refill with one notify from the add that follows.
     */
    public void clear(boolean notify) {
        items.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void sort(Comparator<T> comparator) {
        // Sorts the backing list in place, so positions held elsewhere no longer match their
        // items.
        Collections.sort(items, comparator);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
