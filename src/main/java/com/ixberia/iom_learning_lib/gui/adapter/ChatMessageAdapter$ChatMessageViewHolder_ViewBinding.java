/*
 * Looks up the message, date and profileImage views of a chat row by id, stores them in the
 * holder's fields, and nulls them again on unbind. Any row layout bound through it must contain
 * all three ids with the named view types, or the lookup throws.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class ChatMessageAdapter$ChatMessageViewHolder_ViewBinding implements Unbinder {
  private ChatMessageAdapter.ChatMessageViewHolder target;

  public ChatMessageAdapter$ChatMessageViewHolder_ViewBinding(ChatMessageAdapter.ChatMessageViewHolder target,
      View source) {
    this.target = target;

    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatMessageAdapter.ChatMessageViewHolder target = this.target;
    // The target is cleared only once, so unbinding twice throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.date = null;
    target.profileImage = null;
  }
}
