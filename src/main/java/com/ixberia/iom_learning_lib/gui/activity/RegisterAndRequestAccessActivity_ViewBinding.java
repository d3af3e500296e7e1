// Generated code from Butter Knife. Do not modify!
package com.ixberia.iom_learning_lib.gui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.ixberia.iom_learning_lib.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Sets the activity's view fields from its layout and wires the register button and the privacy
 * text to their handlers; unbind undoes both so the views no longer reach the activity.
 */
public class RegisterAndRequestAccessActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private RegisterAndRequestAccessActivity target;

  /**
   * The view found under R.id.button, held only so unbind can remove the click listener set on it.
   */
  private View view7f0a0195;

  /**
   * The view found under R.id.privacyDesc, held only so unbind can remove its click listener.
   */
  private View view7f0a01a3;

  @UiThread
  public RegisterAndRequestAccessActivity_ViewBinding(RegisterAndRequestAccessActivity target) {
    // Searches the window's decor view, so every id below must already be in the activity's
    // content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterAndRequestAccessActivity_ViewBinding(final RegisterAndRequestAccessActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.firstNameInputLayout = Utils.findRequiredViewAsType(source, R.id.firstNameInputLayout, "field 'firstNameInputLayout'", TextInputLayout.class);
    target.lastNameInputLayout = Utils.findRequiredViewAsType(source, R.id.lastNameInputLayout, "field 'lastNameInputLayout'", TextInputLayout.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailInputLayout, "field 'emailInputLayout'", TextInputLayout.class);
    // The field and the id differ in name: commentInputLayout is bound to R.id.commentLayout.
    target.commentInputLayout = Utils.findRequiredViewAsType(source, R.id.commentLayout, "field 'commentInputLayout'", TextInputLayout.class);
    // The button is both a field and a click target, so it is looked up once, cast for the field
    // and kept for the listener.
    view = Utils.findRequiredView(source, R.id.button, "field 'bottomButton' and method 'register'");
    target.bottomButton = Utils.castView(view, R.id.button, "field 'bottomButton'", Button.class);
    view7f0a0195 = view;
    // The debouncing listener drops a click that arrives before the previous one was handled, so a
    // quick double tap calls register once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.toggleButtonGroupGender = Utils.findRequiredViewAsType(source, R.id.toggleButtonGroupGender, "field 'toggleButtonGroupGender'", MaterialButtonToggleGroup.class);
    view = Utils.findRequiredView(source, R.id.privacyDesc, "field 'privacyDesc' and method 'onPrivacyClicked'");
    target.privacyDesc = Utils.castView(view, R.id.privacyDesc, "field 'privacyDesc'", TextView.class);
    view7f0a01a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClicked();
      }
    });
    target.privacyCheckbox = Utils.findRequiredViewAsType(source, R.id.registrationPrivacyCheckBox, "field 'privacyCheckbox'", CheckBox.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterAndRequestAccessActivity target = this.target;
    // Clearing target first makes any later call fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameInputLayout = null;
    target.lastNameInputLayout = null;
    target.emailInputLayout = null;
    target.commentInputLayout = null;
    target.bottomButton = null;
    target.overlay = null;
    target.toggleButtonGroupGender = null;
    target.privacyDesc = null;
    target.privacyCheckbox = null;
    target.toolbar = null;

    // Removing the listeners drops the anonymous classes that still hold the activity.
    view7f0a0195.setOnClickListener(null);
    view7f0a0195 = null;
    view7f0a01a3.setOnClickListener(null);
    view7f0a01a3 = null;
  }
}
