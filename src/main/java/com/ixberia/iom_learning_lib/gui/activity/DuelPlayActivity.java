/*
 * Plays one duel round, one card after another. The card ids and round id come from the start
 * intent. Each card is shown as a question fragment with a restarted timer, and after the last
 * card the correct count is posted to the server. A successful reply is merged into the stored
 * challenge and may shorten the current progress group's delay; the waiting screen then opens and
 * this one finishes with RESULT_OK. Going offline or a failed reply shows a snackbar whose retry
 * resends the result, and aborting through the back dialog sends the result gathered so far.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.android_base_lib.gui.util.SnackbarHelper;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.android_base_lib.util.SystemHelper;
import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.events.ProgressGroupsChangedEvent;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.gui.fragment.QuestionDuelFragment;
import com.ixberia.iom_learning_lib.gui.fragment.dialog.EventAlertDialogFragment;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.rest.dto.RestResult;
import com.ixberia.iom_learning_lib.http.rest.dto.ReturnConstants;
import com.ixberia.iom_learning_lib.model.duel.DuelChallenge;
import com.ixberia.iom_learning_lib.model.duel.DuelRound;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.training.ProgressGroup;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.ColorHelper;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DuelPlayActivity extends QuestionCountDownActivity implements Callback<RestResult<DuelChallenge>> {
    /**
     * Request code of the abort dialog; onDialogButtonEvent only reacts to button events carrying
     * this code.
     */
    private final static int DIALOG_CODE_ABORT = 17;

    @BindView(R2.id.overlay)
    protected View overlay;

    @BindView(R2.id.progressBarOverlay)
    protected ProgressBar progressBarOverlay;

    private static final String KEY_LEARNING_CARD_IDS = "KEY_LEARNING_CARD_IDS";

    private static final String KEY_CURRENT_INDEX = "KEY_CURRENT_INDEX";

    private static final String KEY_CORRECT_COUNT = "KEY_CORRECT_COUNT";

    private static final String KEY_ROUND_ID = "KEY_ROUND_ID";

    /**
     * Card ids in play order; currentIndex runs from 0 up to the list size, and reaching the size
     * means every card was answered.
     */
    private ArrayList<Long> learningCardIds;

    private int currentIndex;

    /**
     * Server id of the round, or -1 when neither saved state nor intent carries it.
     */
    private long roundId;

    private Call<RestResult<DuelChallenge>> call;

    public void showOverlay(){
        overlay.setVisibility(View.VISIBLE);
    }

    public void hideOverlay(){
        overlay.setVisibility(View.GONE);
    }


    public static void startActivity(Context context, DuelRound round){
        context.startActivity(getIntent(context, round));
    }

    public static void startActivityForResult(Activity context, DuelRound round, int requestCode){
        context.startActivityForResult(getIntent(context, round), requestCode);
    }

    public static void startActivityForResult(Fragment fragment, DuelRound round, int requestCode){
        fragment.startActivityForResult(getIntent(fragment.getActivity(), round), requestCode);
    }

    /**
     * Copies the round's card ids into an ArrayList so they travel as one Serializable extra,
     * which onCreate reads back.
     */
    private static Intent getIntent(Context context, DuelRound round){
        Intent intentToStart = new Intent(context, DuelPlayActivity.class);
        intentToStart.putExtra(KEY_LEARNING_CARD_IDS, new ArrayList<>(round.getLearningCardReferenceIds()));
        intentToStart.putExtra(KEY_ROUND_ID, round.getId());
        return intentToStart;
    }

    /**
     * Shows the overlay and enqueues the upload only when online; offline it shows the
     * no-connection snackbar, whose retry calls this method again.
     */
    private void sendResult() {
        if(SystemHelper.isOnline(this)){
            showOverlay();
            call = RestService.createService().sendRoundResult(roundId, getCorrectCount());
            call.enqueue(this);
        } else{
            showErrorMessage(ReturnConstants.ERROR_LOCAL_NO_CONNECTION);
        }
    }

    @Override
    public Long getCurrentLearningCardId() {
        // Valid only while a question is shown: once currentIndex reaches the list size, get
        // throws IndexOutOfBoundsException.
        return learningCardIds.get(currentIndex);
    }

    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        AnalyticsHelper.setActivityName("DuelPlay", this);
        // Saved state wins over the intent extras, so a recreated activity resumes at the saved
        // question instead of the first card.
        Bundle extras = BundleHelper.getSavedStateOrExtrasFromIntent(this, inState);
        ColorHelper.tintProgressBar(progressBarOverlay);

        learningCardIds = (ArrayList<Long>) extras.getSerializable(KEY_LEARNING_CARD_IDS);
        currentIndex = extras.getInt(KEY_CURRENT_INDEX, 0);
        roundId = extras.getLong(KEY_ROUND_ID, -1);

        // For example, 5 ids with a saved index of 5 leave nothing to show, so a retry toast
        // appears and the screen closes.
        if(learningCardIds != null && !learningCardIds.isEmpty() && currentIndex < learningCardIds.size()){
            nextQuestion();
        } else {
            ColorHelper.showTintedToast(this, R.string.error_retry, Toast.LENGTH_LONG);
            finish();
        }

    }

    @Override
    protected int getRootLayout() {
        return R.layout.activity_duel_play;
    }

    @Override
    protected void showNextQuestion() {
        // With 3 cards, calls at index 0 and 1 show cards 1 and 2; the call at index 2 moves to 3
        // and sends the result instead.
        currentIndex++;
        if(currentIndex < learningCardIds.size()) {
            nextQuestion();
        } else {
            sendResult();
        }
    }

    private void nextQuestion() {
        startTimer();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, QuestionDuelFragment.newInstance(learningCardIds.get(currentIndex)))
                .commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_LEARNING_CARD_IDS, learningCardIds);
        outState.putInt(KEY_CURRENT_INDEX, currentIndex);
        outState.putInt(KEY_CORRECT_COUNT, currentIndex);
        outState.putLong(KEY_ROUND_ID, roundId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResponse(Call<RestResult<DuelChallenge>> call, Response<RestResult<DuelChallenge>> response) {
        hideOverlay();
        // Success path: the returned counts and per-round times overwrite the stored challenge, if
        // one exists, before any bonus or navigation.
        if(RestService.isResponseOkAndBodyNotEmpty(response)){
            DuelChallenge challenge = response.body().getReturnObject();

            DuelChallenge oldChallenge = PersistenceService.getInstance().getDuelChallenge(challenge.getId());

            if(oldChallenge != null){
                oldChallenge.setChallengedCorrectCount(challenge.getChallengedCorrectCount());
                oldChallenge.setChallengerCorrectCount(challenge.getChallengerCorrectCount());
                oldChallenge.setChallengedRoundsWon(challenge.getChallengedRoundsWon());
                oldChallenge.setChallengerRoundsWon(challenge.getChallengerRoundsWon());

                // Rounds are matched by position, so the returned challenge must list its rounds
                // in the same order and have at least as many as the stored one.
                for(int i = 0; i < oldChallenge.getRounds().size(); i++){
                    DuelRound oldRound = oldChallenge.getRounds().get(i);
                    DuelRound newRound = challenge.getRounds().get(i);
                    oldRound.setCompletionTime(newRound.getCompletionTime());
                    oldRound.setCorrectCountChallenged(newRound.getCorrectCountChallenged());
                    oldRound.setCorrectCountChallenger(newRound.getCorrectCountChallenger());
                    oldRound.setExpirationTime(newRound.getExpirationTime());
                }

                // If saving the merged challenge fails, the retry snackbar is shown through
                // onFailure, and the time bonus and navigation are skipped.
                try {
                    PersistenceService.getInstance().update(oldChallenge);
                } catch(PersistenceException e) {
                    Logger.e(this, e);
                    onFailure(call, e);
                    return;
                }
            }

            // The bonus shortens the current progress group's delay, floored at zero: a delay of
            // 30 with a bonus of 45 gives max(0, -15) = 0.
            Integer timeBonus = challenge.getTimeBonusMinutes();
            if(timeBonus != null) {
                ProgressGroup currentProgressGroup = TrainingService.getInstance().getCurrentProgressGroup();
                if(currentProgressGroup != null) {
                    long oldDelay = currentProgressGroup.getDelayInMinutes();
                    currentProgressGroup.setDelayInMinutes(Math.max(0L, currentProgressGroup.getDelayInMinutes() - timeBonus));
                    // Saved and announced on the bus only when the delay actually changed, so a
                    // delay already at 0 causes no update.
                    if(oldDelay != currentProgressGroup.getDelayInMinutes()) {
                        try {
                            TrainingService.getInstance().updateStatus(currentProgressGroup, true);
                            Bus.getInstance().post(new ProgressGroupsChangedEvent());
                        } catch (PersistenceException e) {
                            Logger.e(this, e);
                            showErrorMessage(ReturnConstants.ERROR_LOCAL_IO);
                        }
                    }
                } else {
                    Logger.e(this, "Could not determine current progress group");
                }
            }

            DuelWaitingActivity.startActivity(this, challenge.getId());
            setResult(RESULT_OK, DuelActivity.createUpdateResultIntent(challenge.getId()));
            finish();
        } else if(response.code() == HttpURLConnection.HTTP_OK){
            showErrorMessage(response.body().getResultCode());
        } else if(response.code() == HttpURLConnection.HTTP_BAD_REQUEST){
            showErrorMessage(ReturnConstants.ERROR_UNAUTHORIZED);
        } else {
            showErrorMessage(ReturnConstants.ERROR_LOCAL_IO);
        }
    }

    /**
     * Only the no-connection code has its own text; every other code shows the generic retry
     * message, and the retry reruns sendResult, which checks connectivity again.
     */
    private void showErrorMessage(int error){
        hideOverlay();
        int stringId;
        switch (error){
            case ReturnConstants.ERROR_LOCAL_NO_CONNECTION:
                stringId = R.string.error_no_internet_connection;
                break;
            default:
                stringId = R.string.error_retry;
        }

        SnackbarHelper.make(progressBar, stringId, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendResult();
                    }
                })
                .show();
    }

    @Override
    public void onFailure(Call<RestResult<DuelChallenge>> call, Throwable t) {
        showErrorMessage(ReturnConstants.ERROR_LOCAL_IO);

    }

    @Override
    public void onBackPressed() {
        DialogFragment dialog = EventAlertDialogFragment.newInstance(R.style.AppTheme_Dialog, DIALOG_CODE_ABORT, null, R.string.duel_cancel, R.string.duel_abort_back_to_duel, R.string.duel_abort_abort_duel);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogButtonEvent(EventAlertDialogFragment.AlertDialogButtonEvent event) {

        switch (event.getCode()) {
            case DIALOG_CODE_ABORT:
                switch (event.getType()) {
                    case NEGATIVE:
                        sendResult();
                        break;
                }
                break;
        }
    }
}
