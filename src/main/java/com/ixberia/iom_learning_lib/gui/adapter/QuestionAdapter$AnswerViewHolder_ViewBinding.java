/*
 * Binds the answer row's five views to the fields of a QuestionAdapter.AnswerViewHolder by
 * resource id, and clears those fields again in unbind. The constructor finds each view in the
 * source view with Utils.findRequiredViewAsType, which throws when a view is missing or has the
 * wrong type. unbind nulls its own target reference before the fields, so a second call fails.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class QuestionAdapter$AnswerViewHolder_ViewBinding implements Unbinder {
  private QuestionAdapter.AnswerViewHolder target;

  public QuestionAdapter$AnswerViewHolder_ViewBinding(QuestionAdapter.AnswerViewHolder target,
      View source) {
    this.target = target;

    target.selectIndicator = Utils.findRequiredViewAsType(source, R.id.answerImageView, "field 'selectIndicator'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.answerText, "field 'textView'", TextView.class);
    target.bgView = Utils.findRequiredViewAsType(source, R.id.answerBgView, "field 'bgView'", ViewGroup.class);
    target.coloredBackground = Utils.findRequiredViewAsType(source, R.id.coloredBackground, "field 'coloredBackground'", ImageView.class);
    target.answerImage = Utils.findRequiredViewAsType(source, R.id.answerImage, "field 'answerImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    QuestionAdapter.AnswerViewHolder target = this.target;
    // A null target means unbind already ran, so calling it twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectIndicator = null;
    target.textView = null;
    target.bgView = null;
    target.coloredBackground = null;
    target.answerImage = null;
  }
}
