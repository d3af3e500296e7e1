/*
 * Attaches a PushSettingsAdapter.ViewHolder to the label and checkbox of its row by resource id,
 * and detaches it again. The constructor stores both views in the holder and fails if either id is
 * missing. unbind() nulls both fields and throws when called a second time.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class PushSettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PushSettingsAdapter.ViewHolder target;

  public PushSettingsAdapter$ViewHolder_ViewBinding(PushSettingsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PushSettingsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.checkBox = null;
  }
}
