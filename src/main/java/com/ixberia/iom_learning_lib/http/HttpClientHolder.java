package com.ixberia.iom_learning_lib.http;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the app's one OkHttp client. Every request it sends carries the authorization of the last
 * initHttpClient call: a bearer token, or else the user's e-mail and password as basic auth.
 */
public class HttpClientHolder {

    /**
     * Volatile, so the interceptor running on OkHttp's threads sees the latest initHttpClient
     * value.
     */
    private static volatile String authorization;

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                // Read once, so a concurrent change cannot leave the null check and the header
                // seeing different values.
                String current = authorization;
                // header() replaces any Authorization header the request already carries.
                return chain.proceed(current == null ? request
                        : request.newBuilder().header("Authorization", current).build());
            })
            .build();

    private HttpClientHolder() {
    }

    public static void initHttpClient(String bearerToken) {
        initHttpClient(bearerToken, null, null);
    }

    public static void initHttpClient(String eMail, String password) {
        initHttpClient(null, eMail, password);
    }

    /**
     * The bearer token wins when set; without it and without credentials no header is sent.
     */
    public static void initHttpClient(String bearerToken, String eMail, String password) {
        if (bearerToken != null) {
            authorization = "Bearer " + bearerToken;
        } else if (eMail != null && password != null) {
            // Credentials.basic gives "Basic " followed by the Base64 of "eMail:password".
            authorization = Credentials.basic(eMail, password);
        } else {
            authorization = null;
        }
    }

    public static OkHttpClient getOKHttpClient() {
        return client;
    }
}
