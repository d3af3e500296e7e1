/*
 * Connects AudioFragment to its layout. It looks up the seek bar, the icon and the button by id,
 * and a missing view or a view of the wrong type makes the lookup fail. Clicks on the button go to
 * onButtonClick through a debouncing listener. unbind clears the three fields and the click
 * listener.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class AudioFragment_ViewBinding implements Unbinder {
  private AudioFragment target;

  private View audioButtonView;

  public AudioFragment_ViewBinding(final AudioFragment target, View source) {
    this.target = target;

    View view;
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.audioSeekBar, "field 'seekBar'", SeekBar.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.audioButton, "field 'button' and method 'onButtonClick'");
    target.button = Utils.castView(view, R.id.audioButton, "field 'button'", ImageView.class);
    audioButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    AudioFragment target = this.target;
    // The first unbind sets target to null, so any later call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.icon = null;
    target.button = null;

    // The view is kept in its own field so that its listener can be removed after the target's
    // fields are cleared.
    audioButtonView.setOnClickListener(null);
    audioButtonView = null;
  }
}
