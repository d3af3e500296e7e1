/*
 * Binds AboutActivity's webView to R.id.webView under the source view, which defaults to the
 * window's decor view, after the superclass binding has set the toolbar. The lookup fails if the
 * view is absent or is not a WebView. unbind clears webView before delegating, so the toolbar is
 * released last.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class AboutActivity_ViewBinding extends ActionBarActivity_ViewBinding {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    super.unbind();
  }
}
