/*
 * Fills the info screen's six view fields, one logo image and five text views, from the inflated
 * layout, and sets them all to null on unbind(). Only one unbind() per binding is allowed, because
 * a second call finds the target already cleared and throws.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  @UiThread
  public InfoFragment_ViewBinding(InfoFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // Each lookup throws at once if its id is missing or holds another view type, so a layout
    // change shows up here instead of as a later null.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.trainingTitleTextView, "field 'titleTV'", TextView.class);
    target.companyTV = Utils.findRequiredViewAsType(source, R.id.companyNameTextView, "field 'companyTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.trainingDateTextView, "field 'dateTV'", TextView.class);
    target.trainerTV = Utils.findRequiredViewAsType(source, R.id.trainerNameTextView, "field 'trainerTV'", TextView.class);
    target.descTV = Utils.findRequiredViewAsType(source, R.id.trainingDescTextView, "field 'descTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleTV = null;
    target.companyTV = null;
    target.dateTV = null;
    target.trainerTV = null;
    target.descTV = null;
  }
}
