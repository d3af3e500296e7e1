/*
 * Lets the user accept or decline a duel challenge in a dialog that cannot be cancelled, showing
 * the challenger's name and the current training's title. The chosen button arrives over the event
 * bus and sends an accept or decline request for the challenge id. An OK result code returns
 * RESULT_OK and closes the screen; any error shows an indefinite snackbar whose retry resends the
 * same choice. The screen registers on the bus in onCreate, and in onDestroy it unregisters and
 * cancels any pending request.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.ixberia.android_base_lib.gui.activity.CalligraphyActivity;
import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.android_base_lib.gui.util.SnackbarHelper;
import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.gui.fragment.dialog.EventAlertDialogFragment;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.rest.dto.RestResult;
import com.ixberia.iom_learning_lib.http.rest.dto.ReturnConstants;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.ColorHelper;

import java.net.HttpURLConnection;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a minimal dialog to accept or decline a duel challenge
 */
public class DuelResponseActivity extends CalligraphyActivity
        implements Callback {

    private static final String KEY_CHALLENGE_ID = "KEY_ROUND_ID";

    private static final String KEY_CHALLENGERS_NAME = "KEY_CHALLENGERS_NAME";

    @BindView(R2.id.progressBar)
    protected ProgressBar progressBar;

    private long challengeId;

    private String challengersName;

    /**
     * Last choice made in the dialog, kept so the snackbar's retry sends the same request again.
     */
    private boolean accept;

    private Call call;

    public static void startActivityForResult(Activity context, long challengeId, String challengersName, int requestCode){
        context.startActivityForResult(getIntent(context, challengeId, challengersName), requestCode);
    }

    public static void startActivityForResult(Fragment fragment, long challengeId, String challengersName, int requestCode){
        fragment.startActivityForResult(getIntent(fragment.getActivity(), challengeId, challengersName), requestCode);
    }

    private static Intent getIntent(Context context, long challengeId, String challengersName){
        Bundle extras = new Bundle();
        putExtras(challengeId, challengersName, extras);
        Intent intentToStart = new Intent(context, DuelResponseActivity.class);
        intentToStart.putExtras(extras);
        return intentToStart;
    }

    /**
     * Shared by the start intent and onSaveInstanceState, so both write the challenge id and name
     * under the keys onCreate reads.
     */
    private static void putExtras(long challengeId, String challengersName, Bundle outState){
        outState.putLong(KEY_CHALLENGE_ID, challengeId);
        outState.putString(KEY_CHALLENGERS_NAME, challengersName);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        putExtras(challengeId, challengersName, outState);
        super.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDialogButtonEvent(EventAlertDialogFragment.AlertDialogButtonEvent event) {

        switch (event.getType()) {
            case NEGATIVE:
                accept = false;
                break;
            case POSITIVE:
                accept = true;
                break;
            default:
                return;
        }
        sendResult(accept);
    }

    @Override
    protected void onCreate(Bundle inState) {
        setContentView(R.layout.activity_duel_response);
        super.onCreate(inState);
        AnalyticsHelper.setActivityName("DuelChallenged", this);
        Bus.getInstance().register(this);

        ColorHelper.setTrainingColors(this);
        ColorHelper.tintProgressBar(progressBar);

        // Saved state wins over intent extras, so a recreated screen keeps the same challenge.
        Bundle extras = BundleHelper.getSavedStateOrExtrasFromIntent(this, inState);

        challengeId = extras.getLong(KEY_CHALLENGE_ID);
        challengersName = extras.getString(KEY_CHALLENGERS_NAME);

        // Requires a current training in TrainingService; its title goes into the dialog text next
        // to the challenger's name.
        String title = getString(R.string.duel_new_challenge_format, challengersName, TrainingService.getInstance().getCurrentTraining().getTraining().getTitle());

        DialogFragment dialog = EventAlertDialogFragment.newInstance(R.style.AppTheme_Dialog, 0, null, title, R.string.duel_accept, R.string.duel_decline);
        // Not cancelable, so the dialog closes only through its two buttons.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), null);
    }

    private void sendResult(boolean accept) {
        // Each call creates a fresh request and overwrites the stored one, so onDestroy cancels
        // only the most recent.
        if(accept) {
            call = RestService.createService().acceptChallenge(challengeId);
        } else {
            call = RestService.createService().declineChallenge(challengeId);
        }

        call.enqueue(this);
    }

    @Override
    protected void onDestroy() {
        Bus.getInstance().unregister(this);
        // Cancelling makes onFailure run with a cancelled call, which it ignores.
        if(call != null){
            call.cancel();
        }
        super.onDestroy();

    }

    @Override
    public void onResponse(Call call, Response response) {

        // A failed or empty response shows the retry snackbar, and the screen stays open.
        if (response.isSuccessful() && response.body() != null) {
            // A body of any other type leaves the screen open without a message.
            if (response.body() instanceof RestResult) {
                int code = ((RestResult) response.body()).getResultCode();
                switch (code) {
                    case ReturnConstants.OK:
                        // -1 is passed because no specific challenge id is returned.
                        setResult(RESULT_OK, DuelActivity.createUpdateResultIntent(-1L));
                        finish();
                        break;
                    default:
                        errorMessage(code);
                        break;
                }
            }
        } else if(response.code() == HttpURLConnection.HTTP_BAD_REQUEST){
            errorMessage(ReturnConstants.ERROR_UNAUTHORIZED);
        } else {
            errorMessage(ReturnConstants.ERROR_LOCAL_IO);
        }
    }

    /**
     * Every error code shows the same retry text; the retry action resends the stored accept
     * choice.
     */
    private void errorMessage(int errCode){
        SnackbarHelper.make(progressBar, R.string.error_retry, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendResult(accept);
                    }
                })
                .show();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (call.isCanceled()) {
            // Cancelled in onDestroy: the screen and its views are gone.
            return;
        }
        errorMessage(ReturnConstants.ERROR_LOCAL_IO);
    }

    @Override
    public void onBackPressed() {
        //NOOP
    }
}
