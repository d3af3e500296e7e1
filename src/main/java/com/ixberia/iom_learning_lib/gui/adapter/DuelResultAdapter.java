/*
 * Lists the rounds of one duel, newest first, with a header numbering each row and either a
 * waiting or turn message or a pair of score bars. The current user's score is always drawn on the
 * right in their color and the opponent's on the left; the isCurrentUserChallenged flag decides
 * which side of the duel is the user's. Rows are not clickable, as no click listener is passed to
 * the base adapter.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ixberia.android_base_lib.gui.adapter.recylcerview.ArrayAdapter;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.ButterKnifeViewHolder;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.model.duel.DuelRound;
import com.ixberia.iom_learning_lib.util.ColorHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DuelResultAdapter extends ArrayAdapter<DuelRound, DuelResultAdapter.ViewHolder> {


    private final int colorCurrentUser;
    private final int colorOppopent;
    private final boolean isCurrentUserChallenged;

    public DuelResultAdapter(List<DuelRound> duelRounds,boolean isCurrentUserChallenged, int colorCurrentUser, int colorOppopent) {
        super(duelRounds,null);
        this.isCurrentUserChallenged = isCurrentUserChallenged;
        // Sorts the caller's list in place by id in descending order through the negated
        // comparison. For ids 5, 7, 6 the order becomes 7, 6, 5, so the row at position 0 is
        // labelled round 1 and holds id 7.
        Collections.sort(duelRounds, new Comparator<DuelRound>() {
            @Override
            public int compare(DuelRound o1, DuelRound o2) {
                return -o1.getId().compareTo(o2.getId());
            }
        });
        this.colorCurrentUser = colorCurrentUser;
        this.colorOppopent = colorOppopent;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duel_result, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DuelRound result = getItem(position);

        holder.header.setText(holder.header.getContext().getString(R.string.duel_round_format, 1 + position));

        Integer correctCountChallenged = result.getCorrectCountChallenged();
        Integer correctCountChallenger = result.getCorrectCountChallenger();

        // A missing count means that side has not played. The challenged side is checked first, so
        // when both counts are null the challenged side's message is shown.
        if(correctCountChallenged == null){
            showInfoText(holder, isCurrentUserChallenged?R.string.duel_turn_self:R.string.duel_state_waiting);
        }else if(correctCountChallenger == null){
            showInfoText(holder, isCurrentUserChallenged?R.string.duel_state_waiting:R.string.duel_turn_self);
        }else {
            setInfoTextShown(holder, false);
            // The number of card ids in the round is the bar maximum; for example, 5 cards with
            // counts of 3 and 4 give bars at 3 of 5 and 4 of 5.
            int maxCount = result.getLearningCardReferenceIds().size();

            holder.progressBarRight.setMax(maxCount);
            holder.progressBarLeft.setMax(maxCount);

            ColorHelper.tintWithColor(colorOppopent,holder.progressBarLeft.getProgressDrawable());
            ColorHelper.tintWithColor(colorCurrentUser,holder.progressBarRight.getProgressDrawable());

            // The current user's count goes on the right: if they were challenged that is the
            // challenged count, otherwise the challenger count.
            if(isCurrentUserChallenged) {
                holder.progressBarRight.setProgress(correctCountChallenged);
                holder.counterRight.setText(String.valueOf(correctCountChallenged));
                holder.progressBarLeft.setProgress(correctCountChallenger);
                holder.counterLeft.setText(String.valueOf(correctCountChallenger));
            }else{
                holder.progressBarLeft.setProgress(correctCountChallenged);
                holder.counterLeft.setText(String.valueOf(correctCountChallenged));
                holder.progressBarRight.setProgress(correctCountChallenger);
                holder.counterRight.setText(String.valueOf(correctCountChallenger));

            }
        }
    }

    /**
     * Sets the message first and then switches the row to message mode.
     */
    private void showInfoText(ViewHolder holder, int turnRes) {
        holder.infoText.setText(turnRes);
        setInfoTextShown(holder, true);
    }

    /**
     * show=true shows the info text and hides the progress bars; false does the reverse.
     */
    private void setInfoTextShown(ViewHolder holder, boolean show) {
        holder.infoText.setVisibility(show?View.VISIBLE:View.GONE);
        holder.progressContainer.setVisibility(show?View.GONE:View.VISIBLE);
    }

    /**
     * The matching ViewBinding class in this package assigns these fields by view id.
     */
    public static class ViewHolder extends ButterKnifeViewHolder {

        @BindView(R.id.progressContainer)
        View progressContainer;

        @BindView(R.id.progressBarLeft)
        ProgressBar progressBarLeft;

        @BindView(R.id.progressBarRight)
        ProgressBar progressBarRight;

        @BindView(R.id.counterLeft)
        TextView counterLeft;

        @BindView(R.id.counterRight)
        TextView counterRight;

        @BindView(R.id.header)
        TextView header;

        @BindView(R.id.infoText)
        TextView infoText;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
