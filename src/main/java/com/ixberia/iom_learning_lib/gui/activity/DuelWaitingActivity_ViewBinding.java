/*
 * Connects DuelWaitingActivity's text and list fields to the views in its layout and releases them
 * again. Each lookup throws when a view is missing or has the wrong type. unbind clears both
 * fields and then the superclass's bindings, and a second call throws.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class DuelWaitingActivity_ViewBinding extends ActionBarActivity_ViewBinding {
  private DuelWaitingActivity target;

  @UiThread
  public DuelWaitingActivity_ViewBinding(DuelWaitingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DuelWaitingActivity_ViewBinding(DuelWaitingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DuelWaitingActivity target = this.target;
    // The target reference is already null after the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.recyclerView = null;

    super.unbind();
  }
}
