/*
 * Fills DocumentsAdapter.ViewHolder's name, imageView and backgroundHolder fields from a document
 * row's views, and nulls them on unbind. backgroundHolder is fetched as a plain View with no type
 * check. The other two must be a TextView and an ImageView, or the lookup throws.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class DocumentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DocumentsAdapter.ViewHolder target;

  public DocumentsAdapter$ViewHolder_ViewBinding(DocumentsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.documentNameTextView, "field 'name'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.documentImageView, "field 'imageView'", ImageView.class);
    target.backgroundHolder = Utils.findRequiredView(source, R.id.backgroundHolder, "field 'backgroundHolder'");
  }

  @Override
  public void unbind() {
    DocumentsAdapter.ViewHolder target = this.target;
    // Unbinding a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.imageView = null;
    target.backgroundHolder = null;
  }
}
