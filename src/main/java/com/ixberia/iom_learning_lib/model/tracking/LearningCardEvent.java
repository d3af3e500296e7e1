/*
 * Declares the stored shape of a learning card event, which is a timing record linked many-to-one
 * to a final exam result, keyed by its start time and passable between Android components as a
 * Parcelable.
 */
package com.ixberia.iom_learning_lib.model.tracking;

import android.os.Parcelable;

import com.ixberia.iom_learning_lib.model.enums.LearningCardEventType;
import com.ixberia.iom_learning_lib.model.training.FinalExamResult;

import io.requery.Entity;
import io.requery.ForeignKey;
import io.requery.Key;
import io.requery.ManyToOne;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Entity
public interface LearningCardEvent extends Parcelable{

    @ForeignKey
    @ManyToOne
    FinalExamResult getFinalExamResult();
    void setFinalExamResult(FinalExamResult finalExamResult);

    /**
     * Start time is the only key, so two events with the same start time identify the same row.
     */
    @Key
    long getStartTime();
    void setStartTime(long startTime);

    @Enumerated(EnumType.STRING)
    LearningCardEventType getLearningCardEventType();
    void setLearningCardEventType(LearningCardEventType learningCardEventType);

    boolean isCorrect();
    void setCorrect(boolean correct);

    long getDuration();
    void setDuration(long duration);

    long getReferenceId();
    void setReferenceId(long referenceId);

}
