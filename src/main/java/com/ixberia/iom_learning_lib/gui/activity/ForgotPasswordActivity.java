/*
 * Validates the entered e-mail address, sends it trimmed to the password-reset call and takes the
 * asynchronous reply as its own Retrofit callback. A successful reply with a body shows a toast
 * and closes the screen. Any other reply, or a failed call, leaves the screen open with a snackbar
 * so the user can try again.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.ixberia.android_base_lib.gui.util.SnackbarHelper;
import com.ixberia.android_base_lib.util.ValidationHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.rest.dto.RestResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to send a link for a new password to the entered e-mail address.
 */
public class ForgotPasswordActivity extends ActionBarActivity implements Callback<RestResult<Boolean>> {

    private TextInputLayout emailInputLayout;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ForgotPasswordActivity.class));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.forgot_password);
        emailInputLayout = findViewById(R.id.emailInputLayout);
        findViewById(R.id.button).setOnClickListener(v -> send());
    }

    @Override
    protected int getRootLayout() {
        return R.layout.activity_forgot_password;
    }

    private void send() {
        // The check runs on the untrimmed text and clears the field's error when it passes; an
        // invalid address only shows the error and sends nothing.
        if (ValidationHelper.isValidEmail(emailInputLayout, R.string.login_email_error)) {
            // enqueue runs the request off the main thread, and Retrofit on Android calls back on
            // the main thread.
            RestService.createService().requestPasswordReset(emailInputLayout.getEditText().getText().toString().trim()).enqueue(this);
        }
    }

    @Override
    public void onResponse(Call<RestResult<Boolean>> call, Response<RestResult<Boolean>> response) {
        // HTTP error codes land here too, not in onFailure, and take the retry branch.
        if (RestService.isResponseOkAndBodyNotEmpty(response)) {
            Toast.makeText(this, R.string.forgot_password_sent, Toast.LENGTH_LONG).show();
            finish();
        } else {
            SnackbarHelper.make(emailInputLayout, R.string.error_retry, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<RestResult<Boolean>> call, Throwable t) {
        // Retrofit calls this for transport problems such as no connection, or when the reply
        // cannot be read.
        SnackbarHelper.make(emailInputLayout, R.string.error_no_internet_connection, Snackbar.LENGTH_LONG).show();
    }
}
