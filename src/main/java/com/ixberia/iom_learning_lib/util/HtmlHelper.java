/*
 * Turns an HTML string into styled text; null or empty input is returned unchanged.
 */
package com.ixberia.iom_learning_lib.util;

import android.os.Build;
import android.text.Html;

import com.ixberia.android_base_lib.util.StringHelper;

public class HtmlHelper {

    private HtmlHelper() {
    }

    public static CharSequence fromHtml(String html) {
        if (StringHelper.isNotEmpty(html)) {
            // From API level N on, compact mode is requested explicitly; older versions use the
            // single-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);

            return Html.fromHtml(html);
        }

        return html;
    }

}
