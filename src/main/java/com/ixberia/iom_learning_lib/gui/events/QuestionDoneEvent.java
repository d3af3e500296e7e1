/*
 * Holds the immutable result of one answered question: whether it was correct, its start time, its
 * duration and a reference id. All four values are set once in the constructor and only read
 * afterwards.
 */
package com.ixberia.iom_learning_lib.gui.events;

public class QuestionDoneEvent {

    private final boolean correct;
    private final long startTime, referenceId, duration;

    public QuestionDoneEvent(boolean correct, long startTime, long referenceId, long duration) {
        this.correct = correct;
        this.startTime = startTime;
        this.referenceId = referenceId;
        this.duration = duration;
    }

    public boolean wasCorrect() {
        return correct;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getReferenceId() {
        return referenceId;
    }

    public long getDuration() {
        return duration;
    }
}
