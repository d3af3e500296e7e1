/*
 * Displays the about text, an HTML string resource, in the layout's web view under the settings'
 * about title.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;

/**
 * Shows the about page, an HTML text of the resources, in a WebView.
 */
public class AboutActivity extends ActionBarActivity {

    @BindView(R2.id.webView)
    WebView webView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_about);
        // loadData takes the string as the page itself, with no base URL, read as HTML in UTF-8.
        webView.loadData(getString(R.string.about_html), "text/html", "UTF-8");
    }

    @Override
    protected int getRootLayout() {
        return R.layout.activity_about;
    }
}
