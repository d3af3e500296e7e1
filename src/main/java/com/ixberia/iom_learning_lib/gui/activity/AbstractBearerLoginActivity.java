/*
 * Login flow that uses a token instead of a password. loginWithTeam derives the server URL from a
 * team name, and loginWithServerUrl stores the URL and token before calling login. login either
 * starts an asynchronous login request with this activity as its callback, or calls
 * noInternetConnectionHook when offline. onResponse sends successes to onLoginSucceeded, a 401 to
 * onFailure with an InvalidCredentialsException, and every other status to onFailure with a null
 * throwable.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import com.ixberia.android_base_lib.util.SystemHelper;
import com.ixberia.iom_learning_lib.exception.InvalidCredentialsException;
import com.ixberia.iom_learning_lib.http.HttpClientHolder;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.rest.dto.RestResult;
import com.ixberia.iom_learning_lib.model.user.User;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

public abstract class AbstractBearerLoginActivity extends BaseLoginActivity {

    @Override
    public void onResponse(Call<RestResult<User>> call, Response<RestResult<User>> response) {
        try {
            if (response.isSuccessful()) {
                onLoginSucceeded(response);
            } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                onFailure(call, new InvalidCredentialsException());
            } else {
                onFailure(call, null);
            }

        } catch (Exception exception) {
            // An exception thrown by onLoginSucceeded is passed to onFailure with the same call
            // instead of escaping the callback.
            onFailure(call, exception);
        }
    }

    protected void loginWithTeam(final String teamName, final String token) {
        loginWithServerUrl(deriveServerUrlFrom(teamName), token);
    }

    protected void loginWithServerUrl(String serverUrl, String token) {
        this.setServerUrl(serverUrl);
        this.setToken(token);
        this.login();
    }

    protected void login() {
        if (SystemHelper.isOnline(this)) {
            // The server URL and token are handed to RestService and HttpClientHolder before
            // createService is called. The result arrives later in onResponse or onFailure.
            RestService.init(this.getServerUrl());
            HttpClientHolder.initHttpClient(this.getToken());
            final RestService restService = RestService.createService();
            restService.login().enqueue(this);
        } else {
            noInternetConnectionHook();
        }
    }

    protected abstract void noInternetConnectionHook();
}
