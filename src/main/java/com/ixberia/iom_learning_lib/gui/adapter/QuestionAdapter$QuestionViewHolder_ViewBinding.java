/*
 * Binds the question header's text, image and video player views to a
 * QuestionAdapter.QuestionViewHolder by resource id, and wires the player's fullscreen button to
 * the holder's onFullScreenButtonClicked. The button is kept in view2836 because the holder has no
 * field for it, and unbind needs it to remove the click listener. unbind clears the three fields,
 * detaches the listener and throws if called a second time.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixberia.iom_learning_lib.R;

public class QuestionAdapter$QuestionViewHolder_ViewBinding implements Unbinder {
  private QuestionAdapter.QuestionViewHolder target;

  private View view2836;

  public QuestionAdapter$QuestionViewHolder_ViewBinding(
      final QuestionAdapter.QuestionViewHolder target, View source) {
    this.target = target;

    View view;
    target.textView = Utils.findRequiredViewAsType(source, R.id.questionTextView, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.questionImageView, "field 'imageView'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.questionVideoView, "field 'videoView'", PlayerView.class);
    view = Utils.findRequiredView(source, R.id.exo_fullscreen_button, "method 'onFullScreenButtonClicked'");
    view2836 = view;
    // Each click on the fullscreen button is forwarded to the holder, which opens the card's
    // video.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    QuestionAdapter.QuestionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageView = null;
    target.videoView = null;

    view2836.setOnClickListener(null);
    view2836 = null;
  }
}
