/*
 * Copies a tracked learning card event into a serializable value object for history transfer. The
 * event's single reference id goes into one of two id fields, chosen by event type.
 */
package com.ixberia.iom_learning_lib.http.rest.dto;

import com.ixberia.iom_learning_lib.model.enums.LearningCardEventType;
import com.ixberia.iom_learning_lib.model.tracking.LearningCardEvent;

import java.io.Serializable;

public class DTOLearningCardHistoryEvent implements Serializable {

    private final long startTime;
    private final long duration;
    private final boolean correct;
    private final Long learningCardProgressId;
    private final Long learningCardId;

    public DTOLearningCardHistoryEvent(LearningCardEvent event) {
        this.startTime = event.getStartTime();
        this.duration = event.getDuration();
        this.correct = event.isCorrect();
        // NORMAL events refer to a progress record. Every other type, including a null type,
        // refers to the card itself, so at most one of the two ids is ever set.
        if (event.getLearningCardEventType() == LearningCardEventType.NORMAL) {
            this.learningCardProgressId = event.getReferenceId();
            this.learningCardId = null;
        } else {
            this.learningCardId = event.getReferenceId();
            this.learningCardProgressId = null;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public Long getLearningCardProgressId() {
        return learningCardProgressId;
    }

    public Long getLearningCardId() {
        return learningCardId;
    }

    public boolean isCorrect() {
        return correct;
    }
}
