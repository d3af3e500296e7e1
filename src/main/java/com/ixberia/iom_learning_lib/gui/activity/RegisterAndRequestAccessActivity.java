/*
 * Shows a registration or access request form, checks it, and sends it to the server through
 * RestService. Pressing the bottom button runs register, which validates every field, then
 * enqueues one of two calls and fades in an overlay while it runs. The Retrofit callbacks clear
 * the call, fade the overlay out and map the server's result code either to a field error or to a
 * retry snackbar whose action runs register again. A successful registration shows a dialog whose
 * button event comes back through the Bus to handleDialogEvent, which closes the screen. The Bus
 * registration in onCreate and the unregistration in onDestroy bracket that round trip.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixberia.android_base_lib.gui.activity.CalligraphyActivity;
import com.ixberia.android_base_lib.gui.util.AnimationHelper;
import com.ixberia.android_base_lib.gui.util.SnackbarHelper;
import com.ixberia.android_base_lib.util.SystemHelper;
import com.ixberia.android_base_lib.util.ValidationHelper;
import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.IOMApplication;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.gui.fragment.dialog.EventAlertDialogFragment;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.rest.dto.RestResult;
import com.ixberia.iom_learning_lib.http.rest.dto.ReturnConstants;
import com.ixberia.iom_learning_lib.model.enums.Salutation;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;

import java.io.Reader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity which shows a form with a button to register a new user. If there was an error trying to
 * register, a snackbar notifies the user that the process has failed and a repeat option is offered and also shown
 * on the screen.
 */
public class RegisterAndRequestAccessActivity extends CalligraphyActivity implements Callback<RestResult<Integer>> {

    /**
     * Input views
     */
    @BindView(R.id.firstNameInputLayout)
    protected TextInputLayout firstNameInputLayout;
    @BindView(R.id.lastNameInputLayout)
    protected TextInputLayout lastNameInputLayout;
    @BindView(R.id.emailInputLayout)
    protected TextInputLayout emailInputLayout;
    @BindView(R.id.commentLayout)
    protected TextInputLayout commentInputLayout;
    @BindView(R.id.button)
    protected Button bottomButton;
    @BindView(R.id.overlay)
    protected View overlay;
    @BindView(R.id.toggleButtonGroupGender)
    protected MaterialButtonToggleGroup toggleButtonGroupGender;
    @BindView(R.id.privacyDesc)
    protected TextView privacyDesc;
    /**
     * register refuses to submit while this box is unchecked, but it sets no field error, so only
     * the shared snackbar tells the user.
     */
    @BindView(R.id.registrationPrivacyCheckBox)
    CheckBox privacyCheckbox;

    @OnClick(R.id.privacyDesc)
    protected void onPrivacyClicked() {
        // The whole description text opens the policy URL from resources in whichever app handles
        // VIEW intents, not only the coloured part.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
    }

    /**
     * The request in progress, null once it answered; callNotRunning uses it to stop duplicate
     * submissions.
     */
    private Call<RestResult<Integer>> call;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Called when the dialog acknowledge button is pressed and just closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDialogEvent(EventAlertDialogFragment.AlertDialogButtonEvent event) {
        // Any button event closes the screen, whatever its code; the registration success dialog
        // is the only dialog this screen shows itself.
        finish();
    }

    /**
     * Starts the register activity.
     */
    public static void startActivity(Context context) {
        Intent registerIntent = new Intent(context, RegisterAndRequestAccessActivity.class);
        context.startActivity(registerIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, where CalligraphyActivity binds the
        // views from it.
        setContentView(R.layout.activity_register_with_activation);

        super.onCreate(savedInstanceState);

        AnalyticsHelper.setActivityName("Register", this);

        // Registered so the dialog button events reach handleDialogEvent; unregistered in onDestroy.
        Bus.getInstance().register(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.request_access);

        // The comment field is hidden unless the flag is set, yet register still reads its text
        // and sends it, usually empty, in both calls.
        commentInputLayout.setVisibility(IOMApplication.SHOW_ADDITIONAL_INFO_IN_REGISTRATION ? View.VISIBLE : View.GONE);

        // The same useRegistration flag also picks the REST call in register and the success
        // handling in onResponse, so the label matches what the button sends.
        bottomButton.setText(IOMApplication.useRegistration() ? R.string.register : R.string.request_access);

        String privacyPolicy = getString(R.string.privacy_policy);
        String readAndAccept = getString(R.string.read_and_accept_format, privacyPolicy);
        // Finds where the policy text sits in the formatted sentence so that only that part is
        // coloured. For example, at index 20 with length 14 the span covers 20 to 34. The format
        // must contain the policy text, because indexOf gives -1 otherwise and setSpan rejects a
        // negative start.
        int start = readAndAccept.indexOf(privacyPolicy);
        SpannableStringBuilder str = new SpannableStringBuilder(readAndAccept);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), start, start + privacyPolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyDesc.setText(str);
    }


    /**
     * When the {@link #bottomButton} is pressed we validate the user input and register
     */
    @OnClick(R.id.button)
    public void register() {
        Salutation salutation = getSalutationFromToggleButton();

        // With no toggle checked the salutation is null; this counts as an error but marks no
        // field.
        boolean hasError = (salutation == null);

        // Using |= instead of || runs every check, so each invalid field shows its own error even
        // after an earlier one has failed.
        hasError |= ValidationHelper.isEmpty(firstNameInputLayout, R.string.register_required);
        hasError |= ValidationHelper.isEmpty(lastNameInputLayout, R.string.register_required);
        hasError |= !ValidationHelper.isValidEmail(emailInputLayout, R.string.login_email_error);
        hasError |= !privacyCheckbox.isChecked();

        // The comment is checked only when it is both shown and required; a hidden comment is
        // never required.
        if (
                IOMApplication.SHOW_ADDITIONAL_INFO_IN_REGISTRATION &&
                        IOMApplication.ADDITIONAL_INFO_REQUIRED_IN_REGISTRATION
        ) {
            hasError |= ValidationHelper.isEmpty(commentInputLayout, R.string.register_required);
        }

        // Every validation failure, an invalid email included, gets the same register_required
        // snackbar. A press while a call is still running does nothing at all.
        if (hasError) {
            SnackbarHelper.make(emailInputLayout, R.string.register_required, Snackbar.LENGTH_SHORT).show();
        } else if (callNotRunning()) {

            // Offline, no call is built and the user gets a snackbar with a retry action.
            if (SystemHelper.isOnline(this)) {
                // The values are trimmed, so input made only of spaces is sent as an empty string.
                final String email = emailInputLayout.getEditText().getText().toString().trim();
                final String firstName = firstNameInputLayout.getEditText().getText().toString().trim();
                final String lastName = lastNameInputLayout.getEditText().getText().toString().trim();
                final String comment = commentInputLayout.getEditText().getText().toString().trim();


                if (IOMApplication.useRegistration()) {
                    call = RestService.createService().registerAndSend(email, firstName, lastName, salutation, comment);
                } else {
                    call = RestService.createService().requestAccount(email, firstName, lastName, salutation, comment);
                }
                // The overlay stays up until a callback fades it out; a cancelled call skips that,
                // since the screen is already gone.
                AnimationHelper.fadeIn(overlay);
                call.enqueue(this);
            } else {
                retryRegisterAfterSnackbarClick(R.string.error_no_internet_connection);
            }
        }
    }

    private Salutation getSalutationFromToggleButton() {
        // When no button is checked the group returns View.NO_ID, which matches none of the three
        // ids and gives null.
        int salutationId = toggleButtonGroupGender.getCheckedButtonId();

        if (salutationId == R.id.toggleButtonGenderMan) return Salutation.MISTER;
        if (salutationId == R.id.toggleButtonGenderWoman) return Salutation.MISS;
        if (salutationId == R.id.toggleButtonGenderOther) return Salutation.NEUTRAL;

        return null;
    }


    private boolean callNotRunning() {
        // A call counts as running from enqueue until it answers, when the callbacks drop it.
        return call == null || call.isCanceled();
    }

    @Override
    protected void onDestroy() {
        Bus.getInstance().unregister(this);
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResponse(
            Call<RestResult<Integer>> call,
            Response<RestResult<Integer>> response
    ) {
        // Dropping the finished call first lets a retry pass callNotRunning.
        this.call = null;
        // Retrofit gives a body only for a successful HTTP status; error statuses come with an
        // errorBody instead.
        if (response.body() != null) {

            // A successful registration shows a dialog whose button closes the screen; a
            // successful access request closes the screen at once. The dialog is added allowing
            // state loss, so an answer that arrives while the screen is in the background shows
            // it when the user is back.
            if (response.body().isOK()) {
                if (IOMApplication.useRegistration()) {
                    getSupportFragmentManager().beginTransaction().add(EventAlertDialogFragment.newInstance(
                            R.style.AppTheme_Dialog,
                            0,
                            null,
                            getString(R.string.register_activation_email),
                            R.string.alert_ok,
                            null), null).commitAllowingStateLoss();
                } else {
                    Toast.makeText(this, R.string.access_data_requested, Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                // A successful HTTP status can still carry a failing result code, which goes
                // through the same mapping as an error body.
                onFailure(response.body().getResultCode());
            }

        } else if (response.errorBody() != null) {
            try {
                final Reader errorReader = response.errorBody().charStream();
                // The error JSON is parsed as a RestResult only to read its result code. An empty
                // or malformed body makes parsing fail or return null, and the catch turns either
                // case into a generic retry.
                RestResult restResult = new Gson().fromJson(errorReader, RestResult.class);
                onFailure(restResult.getResultCode());
            } catch (Exception e) {
                retryRegisterAfterSnackbarClick(R.string.error_retry);
            }
        } else {
            retryRegisterAfterSnackbarClick(R.string.error_retry);
        }

        // Runs on every response path, including just after finish on an access request.
        AnimationHelper.fadeOut(overlay);
    }

    @Override
    public void onFailure(Call<RestResult<Integer>> call, Throwable t) {
        this.call = null;
        // This checks the call passed in by Retrofit, because the field has just been cleared.
        if (call.isCanceled()) {
            // Cancelled in onDestroy: the screen and its views are gone.
            return;
        }
        AnimationHelper.fadeOut(overlay);
        // show the general retry error
        onFailure(ReturnConstants.ERROR_INTERNAL);
    }

    private void onFailure(int errorCode) {
        switch (errorCode) {
            // Everything else gets a generic retry.
            case ReturnConstants.ERROR_INVALID_EMAIL:
                // The two email codes mark the email field and show no snackbar; the user fixes
                // the address and presses the button again.
                ValidationHelper.setError(emailInputLayout, R.string.login_email_error);
                break;
            case ReturnConstants.ERROR_LOCAL_NO_CONNECTION:
                retryRegisterAfterSnackbarClick(R.string.error_no_internet_connection);
                break;
            case ReturnConstants.ERROR_EMAIL_ALREADY_USED:
                ValidationHelper.setError(emailInputLayout, R.string.register_email_already_used);
                break;
            default:
                retryRegisterAfterSnackbarClick(R.string.error_retry);
                break;
        }
    }

    /**
     * The snackbar is anchored to the email layout. Its retry action re-runs register, which
     * validates again and reads the fields as they are then, so edits made in the meantime are
     * sent.
     */
    private void retryRegisterAfterSnackbarClick(@StringRes int wrongInputStringToShow) {
        SnackbarHelper.make(emailInputLayout, wrongInputStringToShow, Snackbar.LENGTH_LONG)
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        register();
                    }
                }).show();
    }
}
