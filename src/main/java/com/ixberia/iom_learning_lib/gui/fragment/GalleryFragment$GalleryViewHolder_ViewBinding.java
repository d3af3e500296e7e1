/*
 * Wires the gallery cell holder's image field to its view: the constructor looks it up in the
 * inflated cell and stores it, and unbind() later clears it.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class GalleryFragment$GalleryViewHolder_ViewBinding implements Unbinder {
  private GalleryFragment.GalleryViewHolder target;

  @UiThread
  public GalleryFragment$GalleryViewHolder_ViewBinding(GalleryFragment.GalleryViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryFragment.GalleryViewHolder target = this.target;
    // A second unbind() fails here, since the first one already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
