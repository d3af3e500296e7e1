/*
 * Carries one final exam attempt as a read-only value: the training it belongs to, when it was
 * completed, the score as a percentage and the question history. The constructor sets all four
 * once, and the getters only read them.
 */
package com.ixberia.iom_learning_lib.http.rest.dto;

import java.util.List;

/**
 * One final exam attempt for transfer, with the history events of its questions.
 */
public class DTOFinalExamResult {
    private final Long trainingId;
    private final long completionTime;
    private final float percentage;
    /**
     * The list is kept by reference as passed in, so a caller that changes it later also changes
     * what getHistoryEvents returns.
     */
    private final List<DTOLearningCardHistoryEvent> historyEvents;

    public DTOFinalExamResult(Long trainingId, long completionTime, float percentage, List<DTOLearningCardHistoryEvent> historyEvents) {
        this.trainingId = trainingId;
        this.completionTime = completionTime;
        this.percentage = percentage;
        this.historyEvents = historyEvents;
    }

    public Long getTrainingId() {
        return trainingId;
    }

    public long getCompletionTime() {
        return completionTime;
    }

    public float getPercentage() {
        return percentage;
    }

    public List<DTOLearningCardHistoryEvent> getHistoryEvents() {
        return historyEvents;
    }
}
