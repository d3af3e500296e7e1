/*
 * Binds the progress bar into DuelResponseActivity, using the window's decor view as root when
 * none is given, and clears it again in unbind. Unbinding twice throws IllegalStateException, and
 * subclasses that override unbind must call it.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class DuelResponseActivity_ViewBinding implements Unbinder {
  private DuelResponseActivity target;

  @UiThread
  public DuelResponseActivity_ViewBinding(DuelResponseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DuelResponseActivity_ViewBinding(DuelResponseActivity target, View source) {
    this.target = target;

    // Fails if the layout has no view with this id or the view is not a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DuelResponseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
