package com.ixberia.android_base_lib.gui.adapter.recylcerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * A view holder whose ButterKnife bindings are filled from the item view on construction.
 */
public class ButterKnifeViewHolder extends RecyclerView.ViewHolder {

    public ButterKnifeViewHolder(View itemView) {
        super(itemView);
        // Binding runs once per holder; the same views then show every item the holder is reused
        // for.
        ButterKnife.bind(this, itemView);
    }

    public View getRoot() {
        return itemView;
    }
}
