/*
 * Fills the fragment's four input layouts and its overlay from the inflated layout, and unbind
 * sets those five fields back to null. Each lookup fails with an error naming the field if the id
 * is missing, or, for typed lookups, if the view has another type.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.ixberia.iom_learning_lib.R;

public class RegistrationStep2_ViewBinding implements Unbinder {
  private RegistrationStep2 target;

  public RegistrationStep2_ViewBinding(RegistrationStep2 target, View source) {
    this.target = target;

    target.postalCodeInputLayout = Utils.findRequiredViewAsType(source, R.id.postalCodeInputLayout, "field 'postalCodeInputLayout'", TextInputLayout.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailInputLayout, "field 'emailInputLayout'", TextInputLayout.class);
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordInputLayout, "field 'passwordInputLayout'", TextInputLayout.class);
    target.passwordConfirmInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordConfirmInputLayout, "field 'passwordConfirmInputLayout'", TextInputLayout.class);
    // The overlay is looked up untyped, since any View can be faded in and out.
    target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
  }

  @Override
  public void unbind() {
    RegistrationStep2 target = this.target;
    // A null target means unbind already ran, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postalCodeInputLayout = null;
    target.emailInputLayout = null;
    target.passwordInputLayout = null;
    target.passwordConfirmInputLayout = null;
    target.overlay = null;
  }
}
