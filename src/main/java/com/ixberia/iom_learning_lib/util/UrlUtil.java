/*
 * Chooses the REST server URL for a team name and always returns it with https.
 */
package com.ixberia.iom_learning_lib.util;

import android.content.Context;

import com.ixberia.iom_learning_lib.R;

public final class UrlUtil {

    private UrlUtil() {
    }

    public static String deriveServerUrlFrom(Context context, String teamName) {
        String url;
        // Team-specific URLs are used only when the team_enabled resource flag is on and a team
        // name is given. The name "micro-training" keeps the default URL; any other name is put
        // into the URL pattern.
        if (teamName != null && context.getResources().getBoolean(R.bool.team_enabled)) {
            if(teamName.equals("micro-training")) {
                url = context.getString(R.string.rest_service_url);
            } else {
                url = context.getString(R.string.rest_service_url_pattern, teamName);
            }
        } else {
            url = context.getString(R.string.rest_service_url);
        }

        // force https
        if(url.startsWith("http:")) {
            // replace() changes every "http:" in the string, not just the scheme at the start.
            url = url.replace("http:", "https:");
        }

        return url;
    }
}
