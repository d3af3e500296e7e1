/*
 * Connects a LevelsAdapter.LevelViewHolder to the views inside its row layout and later
 * disconnects it. The constructor looks up each view by its resource id in the given source view
 * and stores it in the matching holder field. unbind() sets the same fields back to null and may
 * succeed only once per binding.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class LevelsAdapter$LevelViewHolder_ViewBinding implements Unbinder {
  private LevelsAdapter.LevelViewHolder target;

  public LevelsAdapter$LevelViewHolder_ViewBinding(LevelsAdapter.LevelViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field when the id is absent from the
    // source layout; the AsType variants also cast the found view to the given class.
    target.progressBgView = Utils.findRequiredView(source, R.id.progressBgView, "field 'progressBgView'");
    target.progressBackground = Utils.findRequiredViewAsType(source, R.id.progressBackground, "field 'progressBackground'", ImageView.class);
    target.progressView = Utils.findRequiredView(source, R.id.progressView, "field 'progressView'");
    target.progressTextView = Utils.findRequiredViewAsType(source, R.id.progressTextView, "field 'progressTextView'", TextView.class);
    target.levelNameTextView = Utils.findRequiredViewAsType(source, R.id.levelNameTextView, "field 'levelNameTextView'", TextView.class);
    target.levelTimeContainer = Utils.findRequiredViewAsType(source, R.id.levelTimeContainer, "field 'levelTimeContainer'", LinearLayout.class);
    target.levelTimeTitle = Utils.findRequiredViewAsType(source, R.id.levelTimeTitle, "field 'levelTimeTitle'", TextView.class);
    target.levelTimeSubtitle = Utils.findRequiredViewAsType(source, R.id.levelTimeSubtitle, "field 'levelTimeSubtitle'", TextView.class);
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.statusIcon, "field 'statusIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    LevelsAdapter.LevelViewHolder target = this.target;
    // The first unbind() clears the target, so a second call reaches this check and throws instead
    // of touching a holder that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBgView = null;
    target.progressBackground = null;
    target.progressView = null;
    target.progressTextView = null;
    target.levelNameTextView = null;
    target.levelTimeContainer = null;
    target.levelTimeTitle = null;
    target.levelTimeSubtitle = null;
    target.statusIcon = null;
  }
}
