/*
 * Binds the nine view fields of a DuelWaitingAdapter row holder: a profile image, the user's name
 * and status, three progress bars and their three value labels. Each is looked up by id in the
 * row's root and checked against its widget type, with the field name passed so a missing view
 * raises an error naming it. Unbind clears all nine and may be called once; a repeat call throws.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class DuelWaitingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DuelWaitingAdapter.ViewHolder target;

  public DuelWaitingAdapter$ViewHolder_ViewBinding(DuelWaitingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userStatus = Utils.findRequiredViewAsType(source, R.id.userStatus, "field 'userStatus'", TextView.class);
    target.totalProgressBar = Utils.findRequiredViewAsType(source, R.id.totalProgressBar, "field 'totalProgressBar'", ProgressBar.class);
    target.rightProgressBar = Utils.findRequiredViewAsType(source, R.id.rightProgressBar, "field 'rightProgressBar'", ProgressBar.class);
    target.wrongProgressBar = Utils.findRequiredViewAsType(source, R.id.wrongProgressBar, "field 'wrongProgressBar'", ProgressBar.class);
    target.totalValue = Utils.findRequiredViewAsType(source, R.id.totalValue, "field 'totalValue'", TextView.class);
    target.rightValue = Utils.findRequiredViewAsType(source, R.id.rightValue, "field 'rightValue'", TextView.class);
    target.wrongValue = Utils.findRequiredViewAsType(source, R.id.wrongValue, "field 'wrongValue'", TextView.class);
  }

  @Override
  public void unbind() {
    DuelWaitingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a later unbind sees null and throws
    // even though the holder still exists.
    this.target = null;

    target.profileImage = null;
    target.userName = null;
    target.userStatus = null;
    target.totalProgressBar = null;
    target.rightProgressBar = null;
    target.wrongProgressBar = null;
    target.totalValue = null;
    target.rightValue = null;
    target.wrongValue = null;
  }
}
