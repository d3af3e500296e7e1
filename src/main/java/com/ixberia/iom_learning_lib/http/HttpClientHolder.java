package com.ixberia.iom_learning_lib.http;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

/**
 * Holds the app's one OkHttp client. Every request it sends carries the authorization of the last
 * initHttpClient call: a bearer token, or else the user's e-mail and password as basic auth.
 */
public class HttpClientHolder {

    private static OkHttpClient client = new OkHttpClient();

    private HttpClientHolder() {
    }

    public static synchronized void initHttpClient(String bearerToken) {
        initHttpClient(bearerToken, null, null);
    }

    public static synchronized void initHttpClient(String eMail, String password) {
        initHttpClient(null, eMail, password);
    }

    /**
     * The bearer token wins when set; without it and without credentials no header is sent.
     */
    public static synchronized void initHttpClient(String bearerToken, String eMail, String password) {
        final String authorization;
        if (bearerToken != null) {
            authorization = "Bearer " + bearerToken;
        } else if (eMail != null && password != null) {
            authorization = Credentials.basic(eMail, password);
        } else {
            authorization = null;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (authorization != null) {
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", authorization).build()));
        }
        client = builder.build();
    }

    public static synchronized OkHttpClient getOKHttpClient() {
        return client;
    }
}
