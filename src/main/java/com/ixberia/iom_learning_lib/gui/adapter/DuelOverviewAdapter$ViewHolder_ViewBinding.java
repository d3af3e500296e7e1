/*
 * Fills the five view fields of a duel overview row holder from its layout by id when constructed,
 * and clears them again on unbind. Each lookup passes the field name, so a missing or mistyped
 * view fails with an error naming it. Unbind may run once: the target is dropped first, and a
 * repeat call throws.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class DuelOverviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DuelOverviewAdapter.ViewHolder target;

  public DuelOverviewAdapter$ViewHolder_ViewBinding(DuelOverviewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle1 = Utils.findRequiredViewAsType(source, R.id.subtitle1, "field 'subtitle1'", TextView.class);
    target.subtitle2 = Utils.findRequiredViewAsType(source, R.id.subtitle2, "field 'subtitle2'", TextView.class);
    target.wonIcon = Utils.findRequiredViewAsType(source, R.id.wonIcon, "field 'wonIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local first lets the null check catch a second call before anything is cleared.
    DuelOverviewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.subtitle1 = null;
    target.subtitle2 = null;
    target.wonIcon = null;
  }
}
