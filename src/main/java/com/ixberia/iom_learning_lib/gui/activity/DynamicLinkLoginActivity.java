/*
 * Logs a user in from a link that carries a team and a token, using the login flow of
 * AbstractBearerLoginActivity. On the first creation it reads both extras, stores the token and
 * derives a server URL from the team. It then either asks an already logged-in user to confirm a
 * new login or calls login at once. A failed call, a missing connection or an exception during
 * this setup each shows a non-cancelable alert tagged with a dialog code. buttonClicked maps the
 * code and the pressed button to a new login, to finishing the activity, or to the Wi-Fi settings.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ixberia.android_base_lib.gui.fragment.dialog.AlertDialogFragmentV4;
import com.ixberia.android_base_lib.util.SystemHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.exception.InvalidCredentialsException;
import com.ixberia.iom_learning_lib.http.rest.dto.RestResult;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;

import retrofit2.Call;

public class DynamicLinkLoginActivity extends AbstractBearerLoginActivity implements AlertDialogFragmentV4.Listener {

    @Override
    public void onFailure(Call<RestResult<User>> call, Throwable t) {
        // Rejected link credentials get the invalid-link message and any other error a generic
        // one; both dialogs offer retry and back.
        if (t instanceof InvalidCredentialsException) {
            showAlertDialog(DIALOG_CODE_INVALID_LINK, R.string.error_invalid_dynamic_link, R.string.retry, null, R.string.back);
        } else {
            showAlertDialog(DIALOG_CODE_ERROR, R.string.error_retry, R.string.retry, null, R.string.back);
        }
    }

    @Override
    public void buttonClicked(AlertDialogFragmentV4.ButtonType buttonType, int dialogCode) {
        // For every code, the positive button retries login and the negative button finishes the
        // activity; only the no-internet dialog has a neutral button, which opens the Wi-Fi
        // settings.
        switch (dialogCode) {
            case DIALOG_CODE_NO_INTERNET:
                switch (buttonType) {
                    case POSITIVE:
                        login();
                        break;

                    case NEGATIVE:
                        finish();
                        break;

                    case NEUTRAL:
                        SystemHelper.openWifiSettings(this);
                        break;
                }
                break;

            case DIALOG_CODE_INVALID_LINK:
                switch (buttonType) {
                    case POSITIVE:
                        login();
                        break;

                    case NEGATIVE:
                        finish();
                        break;
                }
                break;

            case DIALOG_CODE_ERROR:
                switch (buttonType) {
                    case POSITIVE:
                        login();
                        break;

                    case NEGATIVE:
                        finish();
                        break;
                }
                break;

            case DIALOG_CODE_ALREADY_LOGGED_IN:
                switch (buttonType) {
                    case POSITIVE:
                        login();
                        break;

                    case NEGATIVE:
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * The codes tell buttonClicked which dialog a click came from, so each value must be unique.
     */
    private static final int DIALOG_CODE_NO_INTERNET = 1;
    private static final int DIALOG_CODE_INVALID_LINK = 2;
    private static final int DIALOG_CODE_ERROR = 3;
    private static final int DIALOG_CODE_ALREADY_LOGGED_IN = 4;

    private static final String KEY_TEAM = "KEY_TEAM";
    private static final String KEY_TOKEN = "KEY_TOKEN";

    private static final String TAG_DIALOG = "TAG_DIALOG";

    public static void startActivity(Activity activity, String team, String token) {
        Intent intent = new Intent(activity, DynamicLinkLoginActivity.class);
        intent.putExtra(KEY_TEAM, team);
        intent.putExtra(KEY_TOKEN, token);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_link_login);
        super.onCreate(savedInstanceState);
        AnalyticsHelper.setActivityName("LoginDynamicLink", this);

        try {
            // The extras are read only when there is no saved state; on recreation this method
            // does not set the token or server URL again.
            if (savedInstanceState == null) {
                String team = getIntent().getStringExtra(KEY_TEAM);
                setToken(getIntent().getStringExtra(KEY_TOKEN));
                setServerUrl(deriveServerUrlFrom(team));
            }

            // A user who is already logged in must confirm a new login first; the positive button
            // then calls login.
            if (UserService.getInstance().isCurrentUserSet()) {
                showAlertDialog(DIALOG_CODE_ALREADY_LOGGED_IN, R.string.currently_logged_in_log_out_and_log_in_with_new_credentials, R.string.new_login, null, R.string.alert_cancel);
            } else {
                login();
            }

        } catch (Exception e) {
            // Any exception while reading the link or starting the login is reported as an invalid
            // link, with retry and back buttons.
            showAlertDialog(DIALOG_CODE_INVALID_LINK, R.string.error_invalid_dynamic_link, R.string.retry, null, R.string.back);
        }
    }

    @Override
    protected void noInternetConnectionHook() {
        // Shows the only dialog that has a neutral button, which buttonClicked maps to the Wi-Fi
        // settings.
        showAlertDialog(DIALOG_CODE_NO_INTERNET, R.string.error_no_internet_connection, R.string.retry, R.string.settings_title, R.string.back);
    }

    private void showAlertDialog(int dialogCode, int message, int positive, Integer neutral, Integer negative) {
        // A dialog still showing under the same tag is dismissed, so a new error replaces it
        // instead of stacking on top.
        DialogFragment previousFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(TAG_DIALOG);
        if (previousFragment != null) {
            previousFragment.dismiss();
        }
        AlertDialogFragmentV4 alertDialogFragmentV4 = AlertDialogFragmentV4.newInstance(R.style.AppTheme_Dialog, dialogCode, null, message, positive, neutral, negative);
        // Because it cannot be cancelled, the dialog can only be left through its buttons, and
        // buttonClicked always decides what happens next.
        alertDialogFragmentV4.setCancelable(false);
        alertDialogFragmentV4.show(getSupportFragmentManager(), TAG_DIALOG);
    }

}
