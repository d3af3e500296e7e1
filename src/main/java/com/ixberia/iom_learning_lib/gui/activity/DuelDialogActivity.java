/*
 * Shows a dialog-style screen with the outcome of a duel or a duel round, and a button that closes
 * it. Callers pass the challenge id, a DuelResult and two flags. fillBundle writes them under
 * fixed keys both into the launch intent and into the saved state, so onCreate reads the same keys
 * on a fresh start and after recreation. onCreate looks up the stored challenge to find the
 * opponent. It picks the title from the result alone and the message from the result plus whether
 * it was a single round.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixberia.android_base_lib.gui.activity.CalligraphyActivity;
import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.model.duel.DuelChallenge;
import com.ixberia.iom_learning_lib.model.enums.DuelResult;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.DuelHelper;
import com.ixberia.iom_learning_lib.util.UserHelper;

public class DuelDialogActivity extends CalligraphyActivity {

    private static final String KEY_IS_DUEL_ROUND = "KEY_IS_DUEL_ROUND";
    private static final String KEY_IS_LAST_DUEL_ROUND = "KEY_IS_LAST_DUEL_ROUND";
    private static final String KEY_DUEL_CHALLENGE_ID = "KEY_DUEL_CHALLENGE_ID";
    private static final String KEY_DUEL_RESULT = "KEY_DUEL_RESULT";

    @BindView(R2.id.imageView)
    ImageView imageView;
    @BindView(R2.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R2.id.textViewDesc)
    TextView textViewDesc;

    private DuelResult result;
    private long challengeId;
    private Boolean isDuelRound;
    private Boolean isLastDuelRound;

    /**
     * Starts this activity from the given context.
     *
     * @param context     is used to create the intent.
     * @param challengeId challenge id of the duel.
     * @param result      of the duel.
     */
    public static void startActivity(final Context context, final Long challengeId, final DuelResult result) {
        // Both flags are false, so the dialog shows the whole-duel messages rather than the round
        // ones.
        startActivity(context, challengeId, result, false, false);
    }

    /**
     * Starts this activity from the given context.
     *
     * @param context     is used to create the intent.
     * @param challengeId challenge id of the duel.
     * @param result      of the duel.
     */
    public static void startActivity(final Context context, final Long challengeId, final DuelResult result, final Boolean isLastDuelRound, final Boolean isDuelRound) {
        // The flag order is isLastDuelRound before isDuelRound, the same order that fillBundle
        // takes.
        final Intent intent = new Intent(context, DuelDialogActivity.class);
        final Bundle bundle = new Bundle();
        fillBundle(bundle, challengeId, result, isLastDuelRound, isDuelRound);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Writes the current values back under the launch keys, so a recreated activity reads them
        // just like fresh extras.
        fillBundle(outState, challengeId, result, isLastDuelRound, isDuelRound);

        super.onSaveInstanceState(outState);
    }

    /**
     * Shared by the launch path and onSaveInstanceState, so both use exactly the same four keys.
     */
    private static void fillBundle(final Bundle outState, final Long challengeId, final DuelResult result, final Boolean isLastDuelRound, final Boolean isDuelRound) {
        outState.putLong(KEY_DUEL_CHALLENGE_ID, challengeId);
        outState.putSerializable(KEY_DUEL_RESULT, result);
        outState.putBoolean(KEY_IS_DUEL_ROUND, isDuelRound);
        outState.putBoolean(KEY_IS_LAST_DUEL_ROUND, isLastDuelRound);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Android requires window features to be requested before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_duel_dialog);

        super.onCreate(savedInstanceState);

        AnalyticsHelper.setActivityName("DuelDialog", this);

        // Saved state and launch extras share fillBundle's keys, so the reads below work for
        // either source.
        final Bundle extras = BundleHelper.getSavedStateOrExtrasFromIntent(this, savedInstanceState);
        isDuelRound = extras.getBoolean(KEY_IS_DUEL_ROUND);
        challengeId = extras.getLong(KEY_DUEL_CHALLENGE_ID);
        isLastDuelRound = extras.getBoolean(KEY_IS_LAST_DUEL_ROUND);
        result = (DuelResult) extras.getSerializable(KEY_DUEL_RESULT);

        // The challenge is read from local persistence, and the opponent taken from it is used
        // only by the two lost messages.
        final DuelChallenge challenge = PersistenceService.getInstance().getDuelChallenge(challengeId);
        final User opponent = DuelHelper.getOther(challenge);

        final int titleTextId;
        // Only WON reveals the image. WON and DRAW have their own titles, and any other result
        // falls to the lost title.
        switch (result) {
            case WON:
                imageView.setVisibility(View.VISIBLE);
                titleTextId = R.string.duel_won_title;
                break;
            case DRAW:
                titleTextId = R.string.duel_draw_title;
                break;
            default:
                titleTextId = R.string.duel_lost_title;
        }
        textViewTitle.setText(titleTextId);
        CharSequence text;
        // The round flag picks between two message sets, and a loss names the opponent. For
        // example, a lost round formats duel_lost_round_format with the opponent's display name,
        // while a lost whole duel uses duel_lost_format.
        if (isDuelRound) {
            switch (result) {
                case WON:
                    text = getText(R.string.duel_won_round_message);
                    break;
                case DRAW:
                    text = getText(R.string.duel_draw_round_message);
                    break;
                default:
                    text = String.format(getString(R.string.duel_lost_round_format), UserHelper.getDisplayName(opponent));
                    break;
            }
        } else {
            switch (result) {
                case WON:
                    text = getText(R.string.duel_won_message);
                    break;
                case DRAW:
                    text = getText(R.string.duel_draw_message);
                    break;
                default:
                    text = String.format(getString(R.string.duel_lost_format), UserHelper.getDisplayName(opponent));
                    break;
            }
        }
        textViewDesc.setText(text);
    }

    @OnClick(R2.id.button)
    protected void onButtonClicked() {
        finish();
    }
}
