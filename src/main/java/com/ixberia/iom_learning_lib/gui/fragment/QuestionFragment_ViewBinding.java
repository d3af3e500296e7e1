/*
 * Connects a QuestionFragment to its inflated layout. The constructor finds each required view,
 * stores it in the fragment's fields and adds click listeners that call the fragment's two click
 * handlers. unbind undoes all of this. The two clicked views are also kept here, so unbind can
 * remove their listeners.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixberia.iom_learning_lib.R;

public class QuestionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark that the bindings are already
   * cleared.
   */
  private QuestionFragment target;

  private View bottomButtonView;

  private View fullScreenButtonView;

  public QuestionFragment_ViewBinding(final QuestionFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The view is looked up untyped first so it can be cast into the field and also get the
    // listener. The text names both uses in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.bottomButton, "field 'bottomButton' and method 'onButtonClicked'");
    target.bottomButton = Utils.castView(view, R.id.bottomButton, "field 'bottomButton'", Button.class);
    bottomButtonView = view;
    // The debouncing listener ignores a repeat click in quick succession, so a double tap does not
    // run onButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClicked();
      }
    });
    target.bottomButtonLayout = Utils.findRequiredViewAsType(source, R.id.bottomButtonLayout, "field 'bottomButtonLayout'", ViewGroup.class);
    target.descriptionImage = Utils.findRequiredViewAsType(source, R.id.descriptionImage, "field 'descriptionImage'", ImageView.class);
    target.descriptionVideoView = Utils.findRequiredViewAsType(source, R.id.descriptionVideoView, "field 'descriptionVideoView'", PlayerView.class);
    target.descriptionContainer = Utils.findRequiredView(source, R.id.descriptionContainer, "field 'descriptionContainer'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.descriptionText, "field 'descriptionText'", TextView.class);
    // The fullscreen control is bound only for its click and has no fragment field, so only this
    // object holds it.
    view = Utils.findRequiredView(source, R.id.exo_fullscreen_button, "method 'onFullScreenButtonClicked'");
    fullScreenButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFullScreenButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    QuestionFragment target = this.target;
    // A second unbind fails here instead of working on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.bottomButton = null;
    target.bottomButtonLayout = null;
    target.descriptionImage = null;
    target.descriptionVideoView = null;
    target.descriptionContainer = null;
    target.scrollView = null;
    target.descriptionText = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from holding
    // it.
    bottomButtonView.setOnClickListener(null);
    bottomButtonView = null;
    fullScreenButtonView.setOnClickListener(null);
    fullScreenButtonView = null;
  }
}
