// Generated code from Butter Knife. Do not modify!
package com.ixberia.iom_learning_lib.gui.fragment;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixberia.iom_learning_lib.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds VideoFragment's playerView from its inflated view, which must contain a PlayerView with
 * that id. unbind clears the field, and a second unbind throws IllegalStateException.
 */
public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a PlayerView.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.playerView = null;
  }
}
