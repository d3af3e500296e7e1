/*
 * Binds each view field of a TrainingAdapter.ViewHolder to the child view with the matching id
 * inside the inflated item row. Construction fails as soon as any of the seven views is missing or
 * has the wrong class, and unbind clears the same fields again.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class TrainingAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the view holder whose fields are filled; it becomes null once unbind has run.
   */
  private TrainingAdapter.ViewHolder target;

  public TrainingAdapter$ViewHolder_ViewBinding(TrainingAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.trainingRootView = Utils.findRequiredViewAsType(source, R.id.trainingRootView, "field 'trainingRootView'", LinearLayout.class);
    target.trainingColorView = Utils.findRequiredView(source, R.id.trainingColorView, "field 'trainingColorView'");
    target.trainingTitleView = Utils.findRequiredViewAsType(source, R.id.trainingTitleView, "field 'trainingTitleView'", TextView.class);
    target.trainingAlgorithmView = Utils.findRequiredViewAsType(source, R.id.trainingAlgorithmView, "field 'trainingAlgorithmView'", TextView.class);
    target.trainingStatusView = Utils.findRequiredViewAsType(source, R.id.trainingStatusView, "field 'trainingStatusView'", TextView.class);
    target.trainingRemainingView = Utils.findRequiredViewAsType(source, R.id.trainingRemainingView, "field 'trainingRemainingView'", TextView.class);
    target.trainingImageView = Utils.findRequiredViewAsType(source, R.id.trainingImageView, "field 'trainingImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TrainingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a second unbind call hits the check above and
    // throws instead of running again.
    this.target = null;

    target.trainingRootView = null;
    target.trainingColorView = null;
    target.trainingTitleView = null;
    target.trainingAlgorithmView = null;
    target.trainingStatusView = null;
    target.trainingRemainingView = null;
    target.trainingImageView = null;
  }
}
