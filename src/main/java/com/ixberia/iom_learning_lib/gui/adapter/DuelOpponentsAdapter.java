/*
 * Lists possible duel opponents by display name and picture, and narrows the list with a text
 * search. makeCopyOfItems snapshots the current items into usersCopy, and filter rebuilds the
 * visible list from that snapshot. The snapshot must therefore be taken after the full list is
 * loaded and before filter is called.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.LayoutInflater;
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
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.util.ColorHelper;
import com.ixberia.iom_learning_lib.util.ImageLoader;
import com.ixberia.iom_learning_lib.util.UserHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DuelOpponentsAdapter extends ArrayAdapter<User, DuelOpponentsAdapter.ViewHolder> {
    /**
     * Snapshot of the full list that filter draws from. It stays null until makeCopyOfItems runs.
     */
    List<User> usersCopy;

    public DuelOpponentsAdapter(OnItemClickListenerAdapter.OnItemClickListener<User, ViewHolder> itemClickListener) {
        super(new LinkedList<User>(), itemClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duel_opponents, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final User user = getItem(position);

        holder.title.setText(UserHelper.getDisplayName(user));

        // Without an image, only a tint is applied to whatever drawable the view already shows.
        if (user.getImage() != null) {
            ImageLoader.loadImage(user.getImage(), holder.imageView, true);
        } else {
            ColorHelper.tintWithTrainingColor(holder.imageView);
        }

        // The listener is set on every bind, so this adapter expects a non-null click listener.
        holder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickListener().itemClicked(user, holder, position);
            }
        });
    }

    public static class ViewHolder extends ButterKnifeViewHolder {
        @BindView(R2.id.title)
        protected TextView title;

        @BindView(R2.id.imageView)
        protected ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void filter(String query) {
        // clear is called with false, and the single notifyDataSetChanged at the end refreshes the
        // view once after the rebuild.
        clear(false);
        String displayName;
        // An empty query restores every user in the snapshot.
        if (query.isEmpty()) {
            add(usersCopy);
        } else if (usersCopy != null) {
            // Matching is a case-insensitive substring test: the query "an" matches the display
            // name "Anna" because both are lowercased before contains.
            query = query.toLowerCase();
            for (User user : usersCopy) {
                displayName = UserHelper.getDisplayName(user).toLowerCase();
                if (displayName.contains(query)) {
                    add(user);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void makeCopyOfItems() {
        // Copied into a new ArrayList, so later clear and add calls on the adapter's list leave
        // the snapshot unchanged.
        usersCopy = new ArrayList<>(getItems());
    }

}
