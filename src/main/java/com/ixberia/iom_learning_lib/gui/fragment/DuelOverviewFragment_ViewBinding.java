// Generated code from Butter Knife. Do not modify!
package com.ixberia.iom_learning_lib.gui.fragment;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ixberia.iom_learning_lib.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds a DuelOverviewFragment's swipe-refresh layout, list and empty text from its inflated view
 * and sends clicks on the challenge button to onChallengeClicked. unbind clears those fields and
 * detaches the click listener, and it works once only: a second call throws IllegalStateException.
 */
public class DuelOverviewFragment_ViewBinding implements Unbinder {
  private DuelOverviewFragment target;

  /**
   * Holds the challenge button, which has no field on the fragment, so unbind can still remove its
   * listener.
   */
  private View view7f0a01d7;

  @UiThread
  public DuelOverviewFragment_ViewBinding(final DuelOverviewFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.challengeButton, "method 'onChallengeClicked'");
    view7f0a01d7 = view;
    // DebouncingOnClickListener ignores clicks that follow the first before the main thread runs
    // again, so a double tap sends one challenge.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChallengeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DuelOverviewFragment target = this.target;
    // Nulling target before clearing the views is what turns a repeated unbind into this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyText = null;

    view7f0a01d7.setOnClickListener(null);
    view7f0a01d7 = null;
  }
}
