/*
 * Email and password login screen; subclasses add QR login through startScanner. onCreate sets the
 * login layout, the toolbar, the QR button and the team field, and makes the keyboard's Done or Go
 * action run the same validating login() as the button. login() checks the fields, then
 * login(team, email, password) stores the credentials and server URL, prepares the REST service
 * and HTTP client, and enqueues the login call with this activity as its callback. onResponse
 * turns status codes into field errors or hands off to onLoginSucceeded. Caught exceptions are
 * reduced to error codes, which onFailure(int) turns into a field error or a retry snackbar. The
 * overlay is shown while a request is pending.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.ixberia.android_base_lib.gui.util.AnimationHelper;
import com.ixberia.android_base_lib.gui.util.SnackbarHelper;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.android_base_lib.util.SystemHelper;
import com.ixberia.android_base_lib.util.ValidationHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.exception.InvalidEmailException;
import com.ixberia.iom_learning_lib.exception.InvalidPasswordException;
import com.ixberia.iom_learning_lib.exception.NoConnectivityException;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.exception.RestServerException;
import com.ixberia.iom_learning_lib.http.HttpClientHolder;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.rest.dto.RestResult;
import com.ixberia.iom_learning_lib.http.rest.dto.ReturnConstants;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.util.Patterns;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AbstractLoginActivity extends BaseLoginActivity implements Callback<RestResult<User>> {

    /**
     * These views are assigned by AbstractLoginActivity_ViewBinding from the layout set in
     * onCreate. They are null before binding and after unbind.
     */
    @BindView(R2.id.loginButton)
    protected Button loginButton;
    @BindView(R2.id.loginQRCodeButton)
    protected View loginQRCodeButton;
    @BindView(R2.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R2.id.emailInputLayout)
    protected TextInputLayout emailInputLayout;
    @BindView(R2.id.teamInputLayout)
    protected TextInputLayout teamInputLayout;
    @BindView(R2.id.passwordInputLayout)
    protected TextInputLayout passwordInputLayout;
    /**
     * Faded in once a login request is enqueued, and faded out when its response or failure is
     * handled or when starting it throws.
     */
    @BindView(R2.id.overlay)
    protected View overlay;

    @OnClick(R2.id.forgotPasswordLayout)
    public void goToForgotPassword() {
        ForgotPasswordActivity.startActivity(this);
    }

    @OnClick(R2.id.loginQRCodeButton)
    public void onQrCodeContainerClicked() {
        // Request the camera permission if it has not been granted yet
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 is not checked in onRequestPermissionsResult, so that method reacts
            // to any permission result this activity receives.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 0);
        } else {
            startScanner();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Open QR code scanner if required permission has been granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first grant result is checked, which covers the single camera permission
            // requested. An empty result array counts as denied and shows the toast.
            startScanner();
        } else {
            Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when the camera permission is already held or has just been granted.
     */
    protected abstract void startScanner();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The content view is set before super.onCreate, where CalligraphyActivity binds the
        // views from it.
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);

        // getSupportActionBar is not null below because setSupportActionBar has just installed the
        // bound toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.login_title);

        loginButton.setText(R.string.login_button_text);

        // The QR button is shown only if the device has a camera and the use_qrcode_login resource
        // is true. GONE also removes the button from the layout.
        final boolean showQrCodeButton = SystemHelper.hasCamera(this)
                && getResources().getBoolean(R.bool.use_qrcode_login);
        loginQRCodeButton.setVisibility(showQrCodeButton ? View.VISIBLE : View.GONE);

        if (isTeamEnabled()) {
            teamInputLayout.setVisibility(View.VISIBLE);
            final EditText teamEditText = teamInputLayout.getEditText();
            // The team field starts with the team_default string, so the user may only need to
            // edit it.
            teamEditText.setText(R.string.team_default);
        } else {
            teamInputLayout.setVisibility(View.GONE);
        }

        final EditText passwordEditText = passwordInputLayout.getEditText();
        // Returning false for other editor actions leaves them to the default handling.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    login();
                    return true;
                }

                return false;
            }
        });
    }

    @OnClick(R2.id.loginButton)
    public void login() {
        // The &= operator does not short-circuit, so every check runs and each invalid field shows
        // its error at once. For example, a bad email and an empty team are both marked.
        boolean validationSuccessful = ValidationHelper.isValidEmail(emailInputLayout, R.string.login_email_error);
        validationSuccessful &= ValidationHelper.isValidPassword(passwordInputLayout, Patterns.PASSWORD,
                R.string.login_password_error, R.string.login_password_error);

        if (isTeamEnabled()) {
            validationSuccessful &= !ValidationHelper.isEmpty(teamInputLayout, R.string.login_team_error);
        }

        if (validationSuccessful) {
            try {
                // The team is trimmed and lower-cased before the server URL is derived from it, so
                // " MyTeam " becomes "myteam". It is read even when the team field is hidden.
                final String team = teamInputLayout.getEditText().getText().toString().trim().toLowerCase();
                final String email = emailInputLayout.getEditText().getText().toString();
                final String password = passwordInputLayout.getEditText().getText().toString();

                login(team, email, password);
                // The overlay fades in only after the request is enqueued. If login throws, the
                // catch blocks fade it out instead.
                AnimationHelper.fadeIn(overlay);

            } catch (final IllegalArgumentException exception) {
                // An IllegalArgumentException from login(team, email, password) is shown as an
                // invalid team name on the team field.
                AnimationHelper.fadeOut(overlay);
                ValidationHelper.setError(teamInputLayout, R.string.error_invalid_team_name);
            } catch (final Exception exception) {
                // Any other exception only shows a generic retry message.
                AnimationHelper.fadeOut(overlay);
                SnackbarHelper.make(teamInputLayout, R.string.error_retry, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Stores the username, password and server URL, then configures RestService and the HTTP
     * client with the email and password before creating the service. The outcome comes back
     * asynchronously in onResponse or onFailure.
     */
    protected void login(final String team, final String email, final String password) throws IllegalArgumentException, Exception {
        this.setUsername(email);
        this.setPassword(password);
        this.setServerUrl(this.deriveServerUrlFrom(team));
        RestService.init(this.getServerUrl());
        HttpClientHolder.initHttpClient(email, password);
        final RestService restService = RestService.createService();
        restService.login().enqueue(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResponse(Call<RestResult<User>> call, Response<RestResult<User>> response) {
        // Status checks run before the success path. A 401 marks the password field, and any other
        // code, including a 404 when the team field is off, goes to onLoginSucceeded. The checked
        // exceptions that onLoginSucceeded throws are turned into error codes below.
        try {
            // Server-side validation failure
            if (isTeamEnabled() && response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                ValidationHelper.setError(teamInputLayout, R.string.login_team_error);
            } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                ValidationHelper.setError(passwordInputLayout, R.string.login_failed_error_title);
            } else {
                onLoginSucceeded(response);
            }

        } catch (RestServerException exception) {
            Logger.e(this, exception);
            // RestServerException carries its own code, which goes straight to onFailure(int). The
            // other exceptions map to fixed ReturnConstants values.
            onFailure(exception.getErrorCode());
        } catch (InvalidEmailException exception) {
            onFailure(ReturnConstants.ERROR_INVALID_EMAIL);
        } catch (PersistenceException exception) {
            onFailure(ReturnConstants.ERROR_LOCAL_PERSISTENCE);
        } catch (InvalidPasswordException exception) {
            onFailure(ReturnConstants.ERROR_INVALID_PASSWORD);
        } catch (NoConnectivityException exception) {
            onFailure(ReturnConstants.ERROR_LOCAL_NO_CONNECTION);
        }

        // Reached after the status branches and after each caught exception, so the overlay is
        // hidden in all those cases.
        AnimationHelper.fadeOut(overlay);
    }

    @Override
    public void onFailure(Call<RestResult<User>> call, Throwable throwable) {
        AnimationHelper.fadeOut(overlay);
        // Network failures fall to the generic server-error message.
        onFailure(ReturnConstants.ERROR_LOCAL_IO);
    }

    /**
     * ERROR_INVALID_PARAMETER and ERROR_INVALID_EMAIL mark the email field. Every other code shows
     * a long snackbar with a Retry action, either the no-connection text or the server-error text.
     * For example, ERROR_INVALID_PASSWORD has no case and so shows the server-error snackbar.
     */
    private void onFailure(final int errorCode) {

        switch (errorCode) {
            case ReturnConstants.ERROR_INVALID_PARAMETER:
                ValidationHelper.setError(emailInputLayout, R.string.login_failed_error_title);
                break;

            case ReturnConstants.ERROR_INVALID_EMAIL:
                ValidationHelper.setError(emailInputLayout, R.string.login_email_error);
                break;

            case ReturnConstants.ERROR_LOCAL_NO_CONNECTION:
                SnackbarHelper.make(emailInputLayout, R.string.error_no_internet_connection, Snackbar.LENGTH_LONG)
                        .setAction(R.string.retry, new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                // Retry calls the no-argument login(), which validates the fields
                                // again before sending.
                                login();
                            }
                        }).show();
                break;

            default:
                SnackbarHelper.make(emailInputLayout, R.string.login_server_error, Snackbar.LENGTH_LONG)
                        .setAction(R.string.retry, new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                login();
                            }
                        }).show();
                break;
        }
    }
}
