/*
 * Binds VideoStartActivity's playerView to the PlayerView with id videoView, on top of the
 * bindings made by the parent BaseStartActivity binding. unbind clears its own field first and
 * then hands over to the parent, so a second unbind throws before the parent's fields are touched.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixberia.iom_learning_lib.R;

public class VideoStartActivity_ViewBinding extends BaseStartActivity_ViewBinding {
  private VideoStartActivity target;

  public VideoStartActivity_ViewBinding(VideoStartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoStartActivity_ViewBinding(VideoStartActivity target, View source) {
    // The parent binds its fields first, so its lookups run before this class's own lookup.
    super(target, source);

    this.target = target;

    target.playerView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'playerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    VideoStartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;

    super.unbind();
  }
}
