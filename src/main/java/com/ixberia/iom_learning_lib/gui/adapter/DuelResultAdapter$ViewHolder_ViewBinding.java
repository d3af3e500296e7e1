/*
 * Fills the seven view fields of a duel result row holder by looking each one up by id in the
 * row's root view, and clears them on unbind. The progress container is looked up as a plain View,
 * while the others are checked against their expected widget type. Each lookup names its field, so
 * a missing view raises an error pointing at it. Unbind works once: a second call throws because
 * the target is already dropped.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class DuelResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DuelResultAdapter.ViewHolder target;

  public DuelResultAdapter$ViewHolder_ViewBinding(DuelResultAdapter.ViewHolder target, View source) {
    this.target = target;

    // No type is given, so any kind of view is accepted for the container.
    target.progressContainer = Utils.findRequiredView(source, R.id.progressContainer, "field 'progressContainer'");
    target.progressBarLeft = Utils.findRequiredViewAsType(source, R.id.progressBarLeft, "field 'progressBarLeft'", ProgressBar.class);
    target.progressBarRight = Utils.findRequiredViewAsType(source, R.id.progressBarRight, "field 'progressBarRight'", ProgressBar.class);
    target.counterLeft = Utils.findRequiredViewAsType(source, R.id.counterLeft, "field 'counterLeft'", TextView.class);
    target.counterRight = Utils.findRequiredViewAsType(source, R.id.counterRight, "field 'counterRight'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.infoText, "field 'infoText'", TextView.class);
  }

  @Override
  public void unbind() {
    DuelResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContainer = null;
    target.progressBarLeft = null;
    target.progressBarRight = null;
    target.counterLeft = null;
    target.counterRight = null;
    target.header = null;
    target.infoText = null;
  }
}
