/*
 * Connects DuelResultActivity's nine view fields to the views in its layout and clears them again.
 * The one-argument constructor searches the activity window's decor view, and the two-argument
 * constructor searches the given root. Each lookup fails when a view is missing or has the wrong
 * type. unbind sets this object's target to null first, then the activity's fields, then calls the
 * superclass unbind, so a second call throws.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class DuelResultActivity_ViewBinding extends ActionBarActivity_ViewBinding {
  private DuelResultActivity target;

  @UiThread
  public DuelResultActivity_ViewBinding(DuelResultActivity target) {
    // Uses the whole window as the search root, so every id must exist in the activity's inflated
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DuelResultActivity_ViewBinding(DuelResultActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // description string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.profileImageOne = Utils.findRequiredViewAsType(source, R.id.profileImageOne, "field 'profileImageOne'", ImageView.class);
    target.profileImageTwo = Utils.findRequiredViewAsType(source, R.id.profileImageTwo, "field 'profileImageTwo'", ImageView.class);
    target.namePlayerOneFirst = Utils.findRequiredViewAsType(source, R.id.namePlayerOneFirst, "field 'namePlayerOneFirst'", TextView.class);
    target.namePlayerOneSecond = Utils.findRequiredViewAsType(source, R.id.namePlayerOneSecond, "field 'namePlayerOneSecond'", TextView.class);
    target.namePlayerTwoFirst = Utils.findRequiredViewAsType(source, R.id.namePlayerTwoFirst, "field 'namePlayerTwoFirst'", TextView.class);
    target.namePlayerTwoSecond = Utils.findRequiredViewAsType(source, R.id.namePlayerTwoSecond, "field 'namePlayerTwoSecond'", TextView.class);
    target.badgeLeft = Utils.findRequiredViewAsType(source, R.id.badgeLeft, "field 'badgeLeft'", TextView.class);
    target.badgeRight = Utils.findRequiredViewAsType(source, R.id.badgeRight, "field 'badgeRight'", TextView.class);
  }

  @Override
  public void unbind() {
    DuelResultActivity target = this.target;
    // Guards against a second unbind, since the target reference has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.profileImageOne = null;
    target.profileImageTwo = null;
    target.namePlayerOneFirst = null;
    target.namePlayerOneSecond = null;
    target.namePlayerTwoFirst = null;
    target.namePlayerTwoSecond = null;
    target.badgeLeft = null;
    target.badgeRight = null;

    // The superclass releases its own bindings after this class's fields are cleared.
    super.unbind();
  }
}
