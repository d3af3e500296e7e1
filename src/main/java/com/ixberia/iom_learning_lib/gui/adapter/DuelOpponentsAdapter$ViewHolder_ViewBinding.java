/*
 * Sets DuelOpponentsAdapter.ViewHolder's title and imageView from an opponent row's views, and
 * clears them on unbind. Both lookups throw when the id is missing or the view has the wrong type,
 * so the row layout must provide a TextView title and an ImageView imageView.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class DuelOpponentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DuelOpponentsAdapter.ViewHolder target;

  public DuelOpponentsAdapter$ViewHolder_ViewBinding(DuelOpponentsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    DuelOpponentsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imageView = null;
  }
}
