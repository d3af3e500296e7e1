/*
 * Binds ActionBarActivity's toolbar to R.id.toolbar under the source view, which defaults to the
 * window's decor view, and clears it on unbind. Setting target to null first makes a repeated
 * unbind throw IllegalStateException. AboutActivity_ViewBinding calls this constructor first and
 * this unbind last.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class ActionBarActivity_ViewBinding implements Unbinder {
  private ActionBarActivity target;

  public ActionBarActivity_ViewBinding(ActionBarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActionBarActivity_ViewBinding(ActionBarActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ActionBarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
