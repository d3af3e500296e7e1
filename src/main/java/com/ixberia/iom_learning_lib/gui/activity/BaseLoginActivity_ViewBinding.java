/*
 * Wires the overlay view in the activity's layout to BaseLoginActivity.consumeOverlayClick through
 * a debouncing click listener, and removes that listener again on unbind.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class BaseLoginActivity_ViewBinding implements Unbinder {
  private BaseLoginActivity target;

  private View overlayView;

  public BaseLoginActivity_ViewBinding(BaseLoginActivity target) {
    // With no view given, the overlay is searched for in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BaseLoginActivity_ViewBinding(final BaseLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the overlay id is not found, so every layout bound this way needs
    // an overlay view.
    view = Utils.findRequiredView(source, R.id.overlay, "method 'consumeOverlayClick'");
    overlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.consumeOverlayClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared on the first call, so a second unbind throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    overlayView.setOnClickListener(null);
    overlayView = null;
  }
}
