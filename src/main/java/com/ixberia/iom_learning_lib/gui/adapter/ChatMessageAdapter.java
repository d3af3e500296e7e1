/*
 * Shows a conversation in a RecyclerView, with two row types chosen by whether the current user
 * sent the message. Messages are kept in a synchronized UniqueList built with the same comparator
 * the adapter keeps for sorting, and addAndSort appends a batch and then re-sorts with that
 * comparator. getItemViewType picks the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills in text and date. Incoming rows also get the sender name, and each row
 * shows a profile image or a tinted placeholder.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ixberia.android_base_lib.collection.UniqueList;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.ArrayAdapter;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.ButterKnifeViewHolder;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.OnItemClickListenerAdapter;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.model.chat.ChatMessage;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.util.ColorHelper;
import com.ixberia.iom_learning_lib.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class ChatMessageAdapter extends ArrayAdapter<ChatMessage, ChatMessageAdapter.ChatMessageViewHolder> {

    /**
     * Built once from the chat_date_format string and the device's default locale, and reused for
     * every row.
     */
    private final SimpleDateFormat dateFormat;
    private static final int TYPE_INCOMING = 1;
    private static final int TYPE_OUTGOING = 2;
    /**
     * Also handed to the UniqueList at construction, so the backing list and later sorts share one
     * ordering.
     */
    private final Comparator<ChatMessage> comparator;

    public ChatMessageAdapter(Context context,
                              OnItemClickListenerAdapter.OnItemClickListener<ChatMessage, ChatMessageViewHolder> itemClickListener,
                              Comparator<ChatMessage> comparator) {
        // Collections.synchronizedList serializes single calls on the list across threads.
        // Iterating over it still needs the caller to hold its lock.
        super(Collections.synchronizedList(new UniqueList<ChatMessage>(comparator)), itemClickListener);

        dateFormat = new SimpleDateFormat(context.getString(R.string.chat_date_format), Locale.getDefault());
        this.comparator = comparator;
    }

    @Override
    public ChatMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatMessageViewHolder viewHolder;

        // Any type other than TYPE_INCOMING gets the outgoing layout, so outgoing is the fallback.
        if (viewType != TYPE_INCOMING) {
            viewHolder = new ChatMessageOutgoingViewHolder(getLayoutInflater(parent.getContext()).inflate(R.layout.item_chat_outgoing, parent, false));
        } else {
            viewHolder = new ChatMessageIncomingViewHolder(getLayoutInflater(parent.getContext()).inflate(R.layout.item_chat_incoming, parent, false));
        }

        return viewHolder;
    }

    /**
     * Adds first, then sorts, so new messages end up in comparator order rather than arrival
     * order. For example, an older message fetched later moves above newer ones.
     */
    public void addAndSort(Collection<ChatMessage> messages) {
        add(messages);
        sort(comparator);
    }

    @Override
    public void onBindViewHolder(final ChatMessageViewHolder holder, int position) {
        final ChatMessage chatMessage = getItem(position);

        holder.getMessage().setText(chatMessage.getText());
        // getCreationDate goes to Date(long), so it is read as milliseconds since the epoch.
        holder.getDate().setText(dateFormat.format(new Date(chatMessage.getCreationDate())));

        // Only incoming holders have senderName. The cast holds because getItemViewType and
        // onCreateViewHolder both pair TYPE_INCOMING with ChatMessageIncomingViewHolder.
        if (holder.getItemViewType() == TYPE_INCOMING) {
            ((ChatMessageIncomingViewHolder) holder).getSenderName().setText(chatMessage.getSender());
        }

        // Without a profile image the placeholder is shown tinted instead, also in a recycled
        // holder that showed an earlier image.
        if (chatMessage.getProfileImage() != null) {
            ImageLoader.loadImage(chatMessage.getProfileImage(), holder.getProfileImage(), true);
        } else {
            // Clearing Glide first cancels any pending load for this view, so a late image cannot
            // overwrite the placeholder.
            Glide.with(holder.getProfileImage()).clear(holder.getProfileImage());
            holder.getProfileImage().setImageResource(R.drawable.chat_profile_placeholder);
            ColorHelper.tintWithTrainingColor(holder.getProfileImage());
        }


        // Each bind sets a new listener that carries this row's message and position.
        if (getClickListener() != null) {
            holder.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getClickListener().itemClicked(chatMessage, holder, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage chatMessage = getItem(position);

        // Compares the sender id with the signed-in user held by UserService. Any other sender
        // counts as incoming.
        if (UserService.getInstance().isCurrentUserId(chatMessage.getSenderId())) {
            return TYPE_OUTGOING;
        } else {
            return TYPE_INCOMING;
        }
    }

    public Comparator<ChatMessage> getComparator() {
        return comparator;
    }

    /**
     * Shared base for both row kinds, holding the three views every chat row layout has.
     */
    public abstract static class ChatMessageViewHolder extends ButterKnifeViewHolder {
        @BindView(R2.id.message)
        protected TextView message;

        @BindView(R2.id.date)
        protected TextView date;

        @BindView(R2.id.profileImage)
        protected ImageView profileImage;

        public TextView getMessage() {
            return message;
        }

        public TextView getDate() {
            return date;
        }

        public ImageView getProfileImage() {
            return profileImage;
        }

        public ChatMessageViewHolder(View itemView) {
            super(itemView);
        }

    }

    public static class ChatMessageIncomingViewHolder extends ChatMessageViewHolder {

        @BindView(R2.id.senderName)
        protected TextView senderName;

        public TextView getSenderName() {
            return senderName;
        }

        public ChatMessageIncomingViewHolder(View itemView) {
            super(itemView);

            // The sender name is colored once when the holder is created, not on each bind, so it
            // takes whatever training color is set at that moment.
            if (TrainingService.getInstance().isTrainingColorSet()) {
                senderName.setTextColor(TrainingService.getInstance().getTrainingColor());
            }
        }
    }


    public static class ChatMessageOutgoingViewHolder extends ChatMessageViewHolder {

        public ChatMessageOutgoingViewHolder(View itemView) {
            super(itemView);
        }

    }
}
