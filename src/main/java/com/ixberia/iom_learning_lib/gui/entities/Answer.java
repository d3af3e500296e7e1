package com.ixberia.iom_learning_lib.gui.entities;

import com.ixberia.iom_learning_lib.model.training.AnswerOption;

/**
 * Entity class for an answer in a quiz; wraps an answer option
 * to add a possibility of selection.
 */
public class Answer implements Comparable<Answer> {

    AnswerOption answerOption;
    boolean isSelected;

    public Answer(AnswerOption answerOption) {
        this.answerOption = answerOption;
    }

    public AnswerOption getAnswerOption() {
        return answerOption;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int compareTo(Answer answer) {
        // Answers order by the id of their option; a null id throws.
        return getAnswerOption().getId().compareTo(answer.getAnswerOption().getId());
    }
}
