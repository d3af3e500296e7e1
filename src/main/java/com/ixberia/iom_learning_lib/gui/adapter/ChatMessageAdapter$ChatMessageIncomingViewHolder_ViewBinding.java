/*
 * Adds the senderName text view to the message, date and profile image bindings that the parent
 * binding makes for a chat row. An incoming row layout therefore needs all four views, and unbind
 * clears senderName before handing over to the parent.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class ChatMessageAdapter$ChatMessageIncomingViewHolder_ViewBinding extends ChatMessageAdapter$ChatMessageViewHolder_ViewBinding {
  private ChatMessageAdapter.ChatMessageIncomingViewHolder target;

  public ChatMessageAdapter$ChatMessageIncomingViewHolder_ViewBinding(ChatMessageAdapter.ChatMessageIncomingViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.senderName = Utils.findRequiredViewAsType(source, R.id.senderName, "field 'senderName'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatMessageAdapter.ChatMessageIncomingViewHolder target = this.target;
    // A second unbind fails here, before the parent's fields are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.senderName = null;

    super.unbind();
  }
}
