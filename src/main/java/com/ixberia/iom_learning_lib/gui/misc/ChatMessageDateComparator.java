package com.ixberia.iom_learning_lib.gui.misc;

import com.ixberia.iom_learning_lib.model.chat.ChatMessage;

import java.util.Comparator;

/**
 * Orders chat messages newest first (by creation date, then by id), as the chat's reversed list
 * shows them. Only messages with the same date and id compare as equal, which is how the chat's
 * UniqueList tells a message it already holds; a missing date or id counts as the oldest.
 */
public class ChatMessageDateComparator implements Comparator<ChatMessage> {

    @Override
    public int compare(ChatMessage message1, ChatMessage message2) {
        // The arguments are swapped so later dates sort first. For example, dates 200 and 100 give
        // compare(100, 200) < 0, so the message dated 200 comes first.
        int result = compare(message2.getCreationDate(), message1.getCreationDate());
        return result != 0 ? result : compare(message2.getId(), message1.getId());
    }

    private static int compare(Long value1, Long value2) {
        // A null becomes Long.MIN_VALUE. Two nulls compare as equal, and a null sorts after every
        // real value.
        return Long.compare(value1 != null ? value1 : Long.MIN_VALUE, value2 != null ? value2 : Long.MIN_VALUE);
    }
}
