// Generated code from Butter Knife. Do not modify!
package com.ixberia.iom_learning_lib.gui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ixberia.iom_learning_lib.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Sets ChatFragment's view fields from its root view and sends send-button clicks to sendMessage;
 * unbind clears the fields and the listener again.
 */
public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it is nulled on unbind, so a second unbind throws.
   */
  private ChatFragment target;

  /**
   * The send button's view, kept only so unbind can remove its click listener.
   */
  private View view7f0a01ac;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Looked up once and used twice: cast for the sendButton field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.sendButton, "field 'sendButton' and method 'sendMessage'");
    target.sendButton = Utils.castView(view, R.id.sendButton, "field 'sendButton'", ImageButton.class);
    view7f0a01ac = view;
    // The debouncing listener ignores a tap that comes before the previous one was handled, so a
    // fast double tap sends once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyText = null;
    target.input = null;
    target.recyclerView = null;
    target.sendButton = null;
    target.progressBar = null;
    target.refreshLayout = null;

    // Removing the listener drops the anonymous class that still holds the fragment.
    view7f0a01ac.setOnClickListener(null);
    view7f0a01ac = null;
  }
}
