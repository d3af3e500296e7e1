/*
 * Connects a HeaderViewHolder to its layout: the constructor looks up the header title view by id
 * in the given root and stores it in the holder, and unbind clears that field again, after which a
 * second unbind fails.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class DuelOverviewAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private DuelOverviewAdapter.HeaderViewHolder target;

  public DuelOverviewAdapter$HeaderViewHolder_ViewBinding(DuelOverviewAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'headerTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DuelOverviewAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
  }
}
