/*
 * Shows the last played round of a duel while the opponent may still be playing: a statistics row
 * for the opponent and one for the current user, plus a waiting text. _updateView reloads the
 * challenge on every onStart and on every DuelsUpdatedEvent, which arrives on the main thread. It
 * finishes the screen if the challenge or a played round is missing. When both players have a
 * score for the round, the waiting text is hidden and DuelDialogActivity is started with the
 * result. onCreate only builds an empty adapter, and ignoreEvent stops refreshes once finish or
 * onDestroy has run.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixberia.android_base_lib.gui.adapter.recylcerview.OnItemClickListenerAdapter;
import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.events.duel.DuelsUpdatedEvent;
import com.ixberia.iom_learning_lib.gui.adapter.DuelWaitingAdapter;
import com.ixberia.iom_learning_lib.gui.entities.DuelUserStatistic;
import com.ixberia.iom_learning_lib.model.duel.DuelChallenge;
import com.ixberia.iom_learning_lib.model.duel.DuelRound;
import com.ixberia.iom_learning_lib.model.enums.DuelResult;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.ColorHelper;
import com.ixberia.iom_learning_lib.util.DuelHelper;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DuelWaitingActivity extends TrainingDependentActivity
        implements OnItemClickListenerAdapter.OnItemClickListener<DuelUserStatistic, DuelWaitingAdapter.ViewHolder> {

    /**
     * Key for the challenge id in both the launch intent and the saved state.
     */
    private static final String KEY_DUEL_CHALLENGE_ID = "KEY_DUEL_CHALLENGE_ID";

    /**
     * Text an unterster stelle
     */
    @BindView(R2.id.textView)
    TextView textView;

    /**
     * RecyclerView, welche die beiden Spieler auflistet
     */
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Model für diese Activity
     */
    private DuelChallenge duelChallenge;

    /**
     * Adapter zur Liste der Spieler
     */
    private DuelWaitingAdapter adapter;

    /**
     * ID von {@link #duelChallenge}
     */
    private long challengeId;

    /**
     * Set to true by finish and onDestroy and cleared by onStart; while it is true, incoming duel
     * events do not refresh the screen or start the result dialog again.
     */
    private boolean ignoreEvent = false;

    /**
     * Startet eine neue Instanz von DuelWaitingActivity
     * @param context {@link Context}
     * @param challengeId Long
     */
    public static void startActivity(Context context, Long challengeId){
        // The id travels as an intent extra that onCreate reads with getLong.
        Intent intent = new Intent(context, DuelWaitingActivity.class);
        intent.putExtra(KEY_DUEL_CHALLENGE_ID, challengeId);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread, so _updateView can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDuelsUpdatedEvent(DuelsUpdatedEvent event) {
        if (isIgnoreEvent()) {
            return;
        }

        _updateView();
    }

    @Override
    protected void onStart() {
        // Cleared before the refresh so that events arriving after this start are handled again.
        setIgnoreEvent(false);
        super.onStart();
        // Refreshes on every start so that changes stored while the screen was stopped become
        // visible.
        _updateView();
    }

    public boolean isIgnoreEvent() {
        return ignoreEvent;
    }

    @Override
    protected void onDestroy() {
        // Set before destruction so that late events do not touch views that are being torn down.
        setIgnoreEvent(true);
        super.onDestroy();
    }

    private void setIgnoreEvent(boolean ignoreEvent) {
        this.ignoreEvent = ignoreEvent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.setActivityName("DuelWaiting", this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = BundleHelper.getSavedStateOrExtrasFromIntent(this, savedInstanceState);
        challengeId = extras.getLong(KEY_DUEL_CHALLENGE_ID);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The adapter starts with an empty list and no listener and is filled by _updateView; its
        // colors are passed as negative, positive and primary, in that order.
        if(adapter == null) {
            adapter = new DuelWaitingAdapter(new LinkedList<DuelUserStatistic>(), null,
                    ResourcesCompat.getColor(getResources(), R.color.negativeColor, getTheme()),
                    ResourcesCompat.getColor(getResources(), R.color.positiveColor, getTheme()),
                    ResourcesCompat.getColor(getResources(), R.color.colorPrimary, getTheme()));

        }

        recyclerView.setAdapter(adapter);
    }

    private void _updateView(){
        // Reads the challenge again on every call instead of reusing an earlier copy, so each
        // event sees the latest stored data.
        duelChallenge = PersistenceService.getInstance().getDuelChallenge(challengeId);

        if(duelChallenge == null) {
            finish();
            return;
        }

        // Without a played round there is nothing to show, so the screen closes just as it does
        // for a missing challenge.
        DuelRound round = DuelHelper.getLastPlayedRound(duelChallenge);

        if(round == null) {
            finish();
            return;
        }

        User other = DuelHelper.getOther(duelChallenge);
        // The round counts as finished only when both players' correct counts are set.
        boolean finished = (round.getCorrectCountChallenged() != null && round.getCorrectCountChallenger() != null);

        boolean isCurrentUserChallenged = DuelHelper.isCurrentUserChallenged(duelChallenge);
        DuelResult result = DuelHelper.getResult(round, isCurrentUserChallenged);

        if(finished) {
            textView.setVisibility(View.GONE);

        }else {
            // The neutral text is the default; the switch replaces it only for MISTER and MISS,
            // and any other salutation keeps the neutral text.
            String text = getString(R.string.duel_opponent_playing_neutral_format);

            switch (other.getSalutation()) {
                case MISTER:
                    text = getString(R.string.duel_opponent_playing_male_format);
                    break;

                case MISS:
                    text = getString(R.string.duel_opponent_playing_female_format);
                    break;
            }

            // The chosen format string receives the opponent's first and last name, joined by a
            // space, as its single argument.
            textView.setText(String.format(text, (other.getFirstName() + " " + other.getLastName())));
            ColorHelper.setTrainingColors(this, textView);
        }

        int learningCount = 0;

        // If reading the card ids fails, the error is logged and learningCount stays 0, so every
        // count below is based on 0 cards.
        try{
            learningCount = round.getLearningCardReferenceIds().size();
        }catch(Exception e){
            Logger.e(this, e);
        }

        User current = UserService.getInstance().getCurrentUser();
        // Takes the current user's correct count from the field that matches the user's role in
        // this challenge.
        int currentCorrect = isCurrentUserChallenged ? round.getCorrectCountChallenged() : round.getCorrectCountChallenger();
        int otherCount = 0;
        int otherCorrect = 0;
        int otherWrong = 0;

        // The opponent's numbers stay 0 until the round is finished, so their score is hidden
        // while they play. Example: 10 cards with 7 correct gives count 10, correct 7 and wrong 3.
        if(finished){
            otherCorrect = isCurrentUserChallenged ? round.getCorrectCountChallenger() : round.getCorrectCountChallenged();
            otherCount = learningCount;
            otherWrong = learningCount - otherCorrect;

            // Wenn der Gegner fertig ist, dann wird der Statistik Window automatisch angezeigt
        }

        List<DuelUserStatistic> statistics = new LinkedList<>();
        // The opponent's row is added first and the current user's row second, which is the order
        // the adapter lists them.
        statistics.add(new DuelUserStatistic(this, other, otherCount, otherCorrect, otherWrong));
        statistics.add(new DuelUserStatistic(this, current, learningCount, currentCorrect, learningCount - currentCorrect));

        // The old rows are removed before the new ones are added, so repeated refreshes replace
        // the list instead of growing it.
        if(!adapter.isEmpty()) {
            adapter.clear(false);
        }

        adapter.add(statistics);

        if(finished){
            // Opens the result dialog only for a finished round; the fourth argument is true when
            // the round has no next id.
            DuelDialogActivity.startActivity(this, challengeId, result, round.getNextId() == null, true);
        }
    }

    @Override
    protected int getRootLayout() {
        return R.layout.activity_duel_waiting;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the id under the key that onCreate reads back through BundleHelper.
        outState.putLong(KEY_DUEL_CHALLENGE_ID, challengeId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button goes through onBackPressed, which finishes this activity.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Ends through the overridden finish, so duel events are ignored from this point on.
        finish();
    }

    @Override
    public void itemClicked(DuelUserStatistic item, DuelWaitingAdapter.ViewHolder view, int position) {
        // Hier wird nichts gemacht.
    }

    /**
     * Every way out of the screen (a missing challenge, a missing round, Back or Up) passes
     * through here.
     */
    @Override
    public void finish() {
        // Set before super.finish so that events arriving while the activity closes cannot run
        // _updateView and start a second result dialog.
        setIgnoreEvent(true);
        super.finish();
    }
}
