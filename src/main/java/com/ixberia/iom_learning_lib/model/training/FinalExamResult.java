package com.ixberia.iom_learning_lib.model.training;

import com.ixberia.iom_learning_lib.model.tracking.LearningCardEvent;

import io.requery.Entity;
import io.requery.Generated;
import io.requery.Key;
import io.requery.OneToMany;

import java.util.List;

/**
 * Outcome of one final exam attempt, kept until it has been sent to the server.
 */
@Entity
public abstract class FinalExamResult {

    @Key
    @Generated
    protected long key;

    protected Long trainingId;
    public abstract Long getTrainingId();
    public abstract void setTrainingId(Long trainingId);

    protected long completionTime;
    public abstract long getCompletionTime();
    public abstract void setCompletionTime(long completionTime);

    protected int correctCount;
    public abstract void setCorrectCount(int correctCount);

    protected float percentage;
    public abstract float getPercentage();
    public abstract void setPercentage(float percentage);

    /**
     * Inverse side of {@link LearningCardEvent#getFinalExamResult()}.
     */
    @OneToMany(mappedBy = "finalExamResult")
    protected List<LearningCardEvent> historyEvents;
    public abstract List<LearningCardEvent> getHistoryEvents();
}
