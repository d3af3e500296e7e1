/*
 * Connects the gallery screen's two views, the zoomable main image and the thumbnail grid, to the
 * fragment's fields, and clears both on unbind() so the fragment drops its view references.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jsibbold.zoomage.ZoomageView;
import com.ixberia.iom_learning_lib.R;

public class GalleryFragment_ViewBinding implements Unbinder {
  private GalleryFragment target;

  @UiThread
  public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view there is not a ZoomageView. The field named
    // imageView maps to the id content.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.content, "field 'imageView'", ZoomageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.recyclerView = null;
  }
}
