/*
 * Connects AbstractLoginActivity's view fields and click handlers to the views under a source
 * view, after the superclass constructor has done its own binding. Each lookup fails if the id is
 * missing or, for typed fields, if the view is of the wrong type. The click listeners are
 * debouncing wrappers that call login, onQrCodeContainerClicked and goToForgotPassword on the
 * target. The clicked views are kept in fields so unbind can detach their listeners after clearing
 * the target's fields, before calling the superclass unbind.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.ixberia.iom_learning_lib.R;

public class AbstractLoginActivity_ViewBinding extends BaseLoginActivity_ViewBinding {
  private AbstractLoginActivity target;

  private View loginButtonView;
  private View loginQRCodeButtonView;
  private View forgotPasswordLayoutView;

  public AbstractLoginActivity_ViewBinding(AbstractLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AbstractLoginActivity_ViewBinding(final AbstractLoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler. castView checks that the view
    // is a Button.
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'login'");
    target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // The overlay is kept as a plain View with no type check.
    target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailInputLayout, "field 'emailInputLayout'", TextInputLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.teamInputLayout = Utils.findRequiredViewAsType(source, R.id.teamInputLayout, "field 'teamInputLayout'", TextInputLayout.class);
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordInputLayout, "field 'passwordInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.loginQRCodeButton, "field 'loginQRCodeButton' and method 'onQrCodeContainerClicked'");
    target.loginQRCodeButton = view;
    loginQRCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrCodeContainerClicked();
      }
    });
    // forgotPasswordLayout has no field on the target. The view is kept here only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.forgotPasswordLayout, "method 'goToForgotPassword'");
    forgotPasswordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToForgotPassword();
      }
    });
  }

  @Override
  public void unbind() {
    AbstractLoginActivity target = this.target;
    // Setting target to null first makes a second unbind throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginButton = null;
    target.overlay = null;
    target.emailInputLayout = null;
    target.toolbar = null;
    target.teamInputLayout = null;
    target.passwordInputLayout = null;
    target.loginQRCodeButton = null;

    // Removing the listeners drops their references to the activity, which each anonymous listener
    // captured through the final target parameter.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    loginQRCodeButtonView.setOnClickListener(null);
    loginQRCodeButtonView = null;
    forgotPasswordLayoutView.setOnClickListener(null);
    forgotPasswordLayoutView = null;

    super.unbind();
  }
}
