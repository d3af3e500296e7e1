/*
 * Checks email, postal code and password on the last wizard page, then registers the account over
 * REST. The request also sends the name and salutation that step one saved in the shared bundle.
 * Pressing complete calls register, which sends one request at a time behind an overlay. Snackbar
 * retry actions call register again. The callbacks clear the pending call and hide the overlay. On
 * success they store the user, start a sync and open the tour. On failure the result code is
 * mapped to a field error or a retry snackbar.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.android_base_lib.gui.util.AnimationHelper;
import com.ixberia.android_base_lib.gui.util.SnackbarHelper;
import com.ixberia.android_base_lib.util.SystemHelper;
import com.ixberia.android_base_lib.util.ValidationHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.exception.InvalidEmailException;
import com.ixberia.iom_learning_lib.exception.InvalidPasswordException;
import com.ixberia.iom_learning_lib.exception.NoConnectivityException;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.exception.RestServerException;
import com.ixberia.iom_learning_lib.gui.activity.TourActivity;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.rest.dto.RestResult;
import com.ixberia.iom_learning_lib.http.rest.dto.ReturnConstants;
import com.ixberia.iom_learning_lib.http.sync.SyncUtils;
import com.ixberia.iom_learning_lib.model.enums.Salutation;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.util.DataProvider;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Step 2 of the registration wizard.
 *
 */
public class RegistrationStep2 extends ButterKnifeFragment implements BlockingStep, Callback<RestResult<User>> {

    /**
     * Six or more characters with no whitespace: "abc123" fits, "abc 12" does not.
     */
    private static final Pattern PATTERN_PASSWORD = Pattern.compile("[^\\s]{6,}");
    /**
     * Four digits with a non-zero first digit: "1010" fits, "0123" does not.
     */
    private static final Pattern PATTERN_POSTAL_CODE = Pattern.compile("[1-9][0-9]{3}");

    @BindView(R.id.overlay) protected View overlay;
    @BindView(R.id.emailInputLayout) protected TextInputLayout emailInputLayout;
    @BindView(R.id.postalCodeInputLayout) protected TextInputLayout postalCodeInputLayout;
    @BindView(R.id.passwordInputLayout) protected TextInputLayout passwordInputLayout;
    @BindView(R.id.passwordConfirmInputLayout) protected TextInputLayout passwordConfirmInputLayout;

    /**
     * The request in flight. It is null when none is pending, and both callbacks set it back to
     * null.
     */
    private Call<RestResult<User>> call;

    private Bundle getData() {
        return ((DataProvider) getActivity()).getData();
    }

    @Override
    protected int getLayoutRid() {
        return R.layout.fragment_registration_step2;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public VerificationError verifyStep() {
        // Every check runs even after an earlier one fails, because |= on booleans does not
        // short-circuit. So all faulty fields show their errors at once.
        boolean fail = !ValidationHelper.isValidEmail(emailInputLayout, R.string.login_email_error);
        fail |= !ValidationHelper.doesRegexMatch(postalCodeInputLayout, PATTERN_POSTAL_CODE, R.string.register_plz_error);
        // The confirmation is compared only if the password itself passes; otherwise the step
        // fails with no mismatch error.
        if (ValidationHelper.isValidPassword(passwordInputLayout, PATTERN_PASSWORD, R.string.register_password_char_count)) {
            fail |= !ValidationHelper.doPasswordsMatch(passwordInputLayout, passwordConfirmInputLayout, R.string.register_password_confirm_alert);
        } else {
            fail = true;
        }
        // A non-null error keeps the stepper on this page; its message is not used here.
        return fail ? new VerificationError(null) : null;
    }

    @Override
    public void onError(VerificationError error) {
        // nop
    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
        // nop
    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {
        // complete clicked, register
        register();
    }

    private void register() {
        // Stops a second tap from starting a parallel registration while one is pending.
        if (callNotRunning()) {
            if (SystemHelper.isOnline(getActivity())) {
                // Name and salutation come from the bundle written in
                // RegistrationStep1.verifyStep. A salutation left at "-" was removed there, so
                // getSerializable returns null for it.
                call = RestService.createService().register(
                        emailInputLayout.getEditText().getText().toString(),
                        passwordInputLayout.getEditText().getText().toString(),
                        postalCodeInputLayout.getEditText().getText().toString(),
                        getData().getString(RegistrationStep1.KEY_FIRST_NAME),
                        getData().getString(RegistrationStep1.KEY_LAST_NAME),
                        (Salutation) getData().getSerializable(RegistrationStep1.KEY_SALUTATION));
                // The overlay is shown before enqueue and hidden in both callbacks.
                AnimationHelper.fadeIn(overlay);
                call.enqueue(this);
            } else {
                // When offline no request is made; the snackbar's retry runs the whole check
                // again.
                SnackbarHelper.make(emailInputLayout, R.string.error_no_internet_connection, Snackbar.LENGTH_LONG)
                        .setAction(R.string.retry, v -> register()).show();
            }
        }
    }

    /**
     * The call is dropped once its answer or failure arrives, so a new request starts only when
     * none is pending or the pending one was cancelled.
     */
    private boolean callNotRunning() {
        return this.call == null || this.call.isCanceled();
    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
        // if the call is running we don't allow to go "back"
        if (callNotRunning()) {
            // Otherwise the tap is ignored, and the user stays here until the request ends.
            callback.goToPrevStep();
        }
    }

    @Override
    public void onResponse(Call<RestResult<User>> call, Response<RestResult<User>> response) {
        // Cleared first so a retry offered by the failure handling below can start a new request.
        this.call = null;
        // A response without a body, e.g. on an HTTP error status, offers a retry like a
        // transport failure.
        try {
            if (response.body() != null) {
                if (response.body().isOK()) {
                    // checkAndUnwrap may still throw the exceptions caught below, and each is
                    // mapped to a matching result code.
                    User user = RestService.checkAndUnwrap(response);
                    UserService.getInstance().setCurrentUser(getActivity(), user,
                            emailInputLayout.getEditText().getText().toString(),
                            passwordInputLayout.getEditText().getText().toString(),
                            null);
                    SyncUtils.triggerRefresh(getActivity());
                    // The tour starts before this activity finishes, so the user moves forward
                    // rather than back.
                    TourActivity.startActivity(getActivity());
                    getActivity().finish();
                } else {
                    // The server rejected the request; its result code picks the message, e.g.
                    // ERROR_EMAIL_ALREADY_USED marks the email field.
                    onFailure(response.body().getResultCode());
                }
            } else {
                onFailure(ReturnConstants.ERROR_INTERNAL);
            }
        } catch (RestServerException e) {
            onFailure(e.getErrorCode());
        } catch (InvalidEmailException e) {
            onFailure(ReturnConstants.ERROR_INVALID_EMAIL);
        } catch (PersistenceException e) {
            onFailure(ReturnConstants.ERROR_LOCAL_PERSISTENCE);
        } catch (InvalidPasswordException e) {
            onFailure(ReturnConstants.ERROR_INVALID_PASSWORD);
        } catch (NoConnectivityException e) {
            onFailure(ReturnConstants.ERROR_LOCAL_NO_CONNECTION);
        }
        // Runs after every branch above, including success and each caught exception.
        AnimationHelper.fadeOut(overlay);
    }

    @Override
    public void onFailure(Call<RestResult<User>> call, Throwable t) {
        this.call = null;
        AnimationHelper.fadeOut(overlay);
        // Transport failures fall to the default retry message.
        onFailure(ReturnConstants.ERROR_INTERNAL);
    }

    /**
     * Invalid and already-used email codes mark the email field. No connection and every other
     * code show a snackbar whose retry calls register again.
     */
    private void onFailure(int errorCode) {
        switch (errorCode) {
            case ReturnConstants.ERROR_INVALID_EMAIL:
                ValidationHelper.setError(emailInputLayout, R.string.login_email_error);
                break;
            case ReturnConstants.ERROR_EMAIL_ALREADY_USED:
                ValidationHelper.setError(emailInputLayout, R.string.register_email_already_used);
                break;
            case ReturnConstants.ERROR_LOCAL_NO_CONNECTION:
                SnackbarHelper.make(emailInputLayout, R.string.error_no_internet_connection, Snackbar.LENGTH_LONG)
                        .setAction(R.string.retry, v -> register()).show();
                break;
            default:
                SnackbarHelper.make(emailInputLayout, R.string.error_retry, Snackbar.LENGTH_LONG)
                        .setAction(R.string.retry, v -> register()).show();
                break;
        }
    }
}
