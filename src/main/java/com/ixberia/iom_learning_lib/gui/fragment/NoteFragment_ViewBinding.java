/*
 * Connects NoteFragment's textView to the noteTextView view of an inflated layout, and clears that
 * reference again on unbind.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class NoteFragment_ViewBinding implements Unbinder {
  private NoteFragment target;

  public NoteFragment_ViewBinding(NoteFragment target, View source) {
    this.target = target;

    // Throws if the layout has no such view or the view is not a TextView.
    target.textView = Utils.findRequiredViewAsType(source, R.id.noteTextView, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    NoteFragment target = this.target;
    // The first call clears the target, so any second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
