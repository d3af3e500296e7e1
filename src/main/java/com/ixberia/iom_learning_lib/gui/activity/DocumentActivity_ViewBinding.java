/*
 * Adds the app bar binding for DocumentActivity on top of the bindings made by
 * ActionBarActivity_ViewBinding. The parent constructor runs first, so its required views are
 * checked before appBarLayout is looked up.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ixberia.iom_learning_lib.R;

public class DocumentActivity_ViewBinding extends ActionBarActivity_ViewBinding {
  private DocumentActivity target;

  public DocumentActivity_ViewBinding(DocumentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocumentActivity_ViewBinding(DocumentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    DocumentActivity target = this.target;
    // Checks its own target first, so a second unbind throws here before the parent is asked to
    // clear anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;

    // Called last so that the parent clears its own fields after this class's field is cleared.
    super.unbind();
  }
}
