/*
 * Lists documents, each with a name and an icon over a background tinted with the training color,
 * and passes taps to an optional listener. The list given to the constructor is handed to the base
 * ArrayAdapter as its backing list, and onBindViewHolder reads each row's item from it by
 * position.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixberia.android_base_lib.gui.adapter.recylcerview.ArrayAdapter;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.ButterKnifeViewHolder;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.OnItemClickListenerAdapter;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.gui.entities.Document;
import com.ixberia.iom_learning_lib.util.ColorHelper;

import java.util.List;

public class DocumentsAdapter extends ArrayAdapter<Document, DocumentsAdapter.ViewHolder> {

    public DocumentsAdapter(List<Document> list, OnItemClickListenerAdapter.OnItemClickListener<Document, ViewHolder> itemClickListener) {
        super(list, itemClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getLayoutInflater(parent.getContext()).inflate(R.layout.item_document, parent, false));
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Document item = getItem(position);

        holder.name.setText(item.getName());
        // getIcon must return a drawable resource id, since it goes straight to setImageResource.
        holder.imageView.setImageResource(item.getIcon());

        // The tint is applied on every bind, not only once per holder.
        ColorHelper.tintBackgroundWithTrainingColor(holder.backgroundHolder);

        // When no click listener was given, rows get no click handler at all.
        if (getClickListener() != null) {
            holder.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getClickListener().itemClicked(item, holder, position);
                }
            });
        }

    }

    /**
     * Declared as an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends ButterKnifeViewHolder {

        @BindView(R2.id.documentNameTextView)
        protected TextView name;

        @BindView(R2.id.documentImageView)
        protected ImageView imageView;

        @BindView(R2.id.backgroundHolder)
        protected View backgroundHolder;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
