/*
 * Takes a snapshot of a learning card's answer counters and update time when it is constructed.
 * The fields are final, so later changes to the card do not show up in this result.
 */
package com.ixberia.iom_learning_lib.http.rest.dto;

import com.ixberia.iom_learning_lib.model.training.LearningCard;

public class DTOLearningCardResult {
    private final int consecutiveCorrectAnswerCount;
    private final int falseAnswerCount;
    private final int correctAnswerCount;
    private final long updateTime;
    private final long learningCardProgressId;

    public DTOLearningCardResult(LearningCard learningCard) {
        this.consecutiveCorrectAnswerCount = learningCard.getConsecutiveCorrectAnswerCount();
        this.falseAnswerCount = learningCard.getFalseAnswerCount();
        this.correctAnswerCount = learningCard.getCorrectAnswerCount();
        this.updateTime = learningCard.getUpdateTime();
        // The card's own id is exposed under the progress-id name, in a primitive long field.
        this.learningCardProgressId = learningCard.getId();
    }

    public long getLearningCardProgressId() {
        return learningCardProgressId;
    }

    public int getConsecutiveCorrectAnswerCount() {
        return consecutiveCorrectAnswerCount;
    }

    public int getFalseAnswerCount() {
        return falseAnswerCount;
    }

    public int getCorrectAnswerCount() {
        return correctAnswerCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
