/*
 * Fills the fragment's spinner and two input-layout fields from the inflated layout, and unbind
 * sets them back to null. A missing or wrongly typed view makes construction fail.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.ixberia.iom_learning_lib.R;

public class RegistrationStep1_ViewBinding implements Unbinder {
  private RegistrationStep1 target;

  public RegistrationStep1_ViewBinding(RegistrationStep1 target, View source) {
    this.target = target;

    // The view with id salutation goes into the field named spinner.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.salutation, "field 'spinner'", Spinner.class);
    target.firstNameInputLayout = Utils.findRequiredViewAsType(source, R.id.firstNameInputLayout, "field 'firstNameInputLayout'", TextInputLayout.class);
    target.lastNameInputLayout = Utils.findRequiredViewAsType(source, R.id.lastNameInputLayout, "field 'lastNameInputLayout'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    RegistrationStep1 target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.firstNameInputLayout = null;
    target.lastNameInputLayout = null;
  }
}
