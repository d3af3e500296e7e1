/*
 * Runs a duel variant of the question screen. The card is looked up by reference id, and the
 * button always reads as next. A single press hides the button and posts a QuestionDoneEvent with
 * the current result, and no description is revealed.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.gui.adapter.QuestionAdapter;
import com.ixberia.iom_learning_lib.gui.entities.Answer;
import com.ixberia.iom_learning_lib.gui.events.QuestionDoneEvent;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.training.LearningCard;

public class QuestionDuelFragment extends QuestionFragment {

    public static QuestionDuelFragment newInstance(long learningCardId) {
        QuestionDuelFragment f = new QuestionDuelFragment();
        Bundle args = new Bundle();
        writeToBunde(learningCardId, args);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);

        // Set once here, because this itemClicked never switches the label to a check action.
        bottomButton.setText(R.string.question_next);

        return ret;
    }

    @Override
    protected void handleButtonClick() {

        bottomButton.setVisibility(View.GONE);
        // Correctness is computed from the selection at this moment, and the event carries the
        // card's reference id, not getId.
        Bus.getInstance().post(new QuestionDoneEvent(isCorrectlyAnswered(), getStartTime(), getLearningCard().getReferenceId(), getTotalDuration()));

    }

    @Override
    protected LearningCard getLearningCard() {
        if (learningCard == null) {
            learningCard = TrainingService.getInstance().getLearningCardByReferenceId(learningCardId);
        }
        return learningCard;
    }

    @Override
    public void itemClicked(Answer item, QuestionAdapter.AnswerViewHolder holder, int position) {
        if (isAnswered) return;

        // Shows or hides the whole button layout depending on whether any answer is still
        // selected.
        if (handleItemSelect(item, position)) {
            bottomButtonLayout.setVisibility(View.VISIBLE);
        } else {
            bottomButtonLayout.setVisibility(View.GONE);
        }
    }

}
