/*
 * Binds the overlay view and its progress bar into DuelPlayActivity after the parent class binding
 * has run. When no root is given, the views are looked up from the window's decor view. unbind
 * clears both fields and then the parent's bindings, and calling it a second time throws
 * IllegalStateException.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class DuelPlayActivity_ViewBinding extends QuestionCountDownActivity_ViewBinding {
  private DuelPlayActivity target;

  @UiThread
  public DuelPlayActivity_ViewBinding(DuelPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DuelPlayActivity_ViewBinding(DuelPlayActivity target, View source) {
    super(target, source);

    this.target = target;

    target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.progressBarOverlay = Utils.findRequiredViewAsType(source, R.id.progressBarOverlay, "field 'progressBarOverlay'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DuelPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.overlay = null;
    target.progressBarOverlay = null;

    super.unbind();
  }
}
