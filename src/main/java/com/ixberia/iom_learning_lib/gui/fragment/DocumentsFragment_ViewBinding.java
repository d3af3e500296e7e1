// Generated code from Butter Knife. Do not modify!
package com.ixberia.iom_learning_lib.gui.fragment;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.ixberia.iom_learning_lib.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Sets DocumentsFragment's single RecyclerView field from its root view and clears it on unbind; a
 * second unbind throws, as target is already null.
 */
public class DocumentsFragment_ViewBinding implements Unbinder {
  private DocumentsFragment target;

  @UiThread
  public DocumentsFragment_ViewBinding(DocumentsFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout has no RecyclerView under this id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
