/*
 * Defines the stored state of a training card as a requery entity with abstract accessors, plus
 * the scoring rules that run on that state. Each answer goes through updateCorrectAnswer or
 * updateFalseAnswer, and both pass through update. update adjusts the counters, caps the
 * consecutive streak at the card's threshold, sets learned and marks the card dirty. On first
 * insert, beforeSave copies the threshold from the owning training and computes the probability
 * value. afterSave then links and saves the answer options captured before the insert, so
 * progressGroup must be set before the card is inserted.
 */
package com.ixberia.iom_learning_lib.model.training;

import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.model.IdHolder;
import com.ixberia.iom_learning_lib.model.enums.LearningCardType;
import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import io.requery.CascadeAction;
import io.requery.Column;
import io.requery.Entity;
import io.requery.ForeignKey;
import io.requery.ManyToOne;
import io.requery.OneToMany;
import io.requery.OneToOne;
import io.requery.PostInsert;
import io.requery.PreInsert;
import io.requery.Transient;

import java.util.List;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

/**
 * Konkrete {@link LearningCard}-Implementierungen festlegen!
 */

@Entity
public abstract class LearningCard extends IdHolder  {



    protected String question;
    public abstract String getQuestion();
    public abstract void setQuestion(String question);

    protected String title;
    public abstract String getTitle();
    public abstract void setTitle(String title);

    /**
     * Deleting a card cascades to its answer options, which point back through their belongsTo
     * field; afterSave fills that field in.
     */
    @OneToMany(cascade = CascadeAction.DELETE, mappedBy = "belongsTo")
    protected List<AnswerOption> answerOptions;
    public abstract List<AnswerOption> getAnswerOptions();

    protected boolean learned;
    public abstract boolean isLearned();
    public abstract void setLearned(boolean learned);

    protected int correctAnswerCount;
    public abstract int getCorrectAnswerCount();
    public abstract void setCorrectAnswerCount(int correctAnswerCount);

    protected int falseAnswerCount;
    public abstract int getFalseAnswerCount();
    public abstract void setFalseAnswerCount(int falseAnswerCount);

    /**
     * Copied from the training on insert by beforeSave; update uses it both as the cap for the
     * streak and as the learned threshold.
     */
    protected int correctCountToBeLearned;
    protected abstract int getCorrectCountToBeLearned();
    protected abstract void setCorrectCountToBeLearned(int correctCountToBeLearned);

    @Column(name = "consecutiveCorrectCount")
    protected int consecutiveCorrectAnswerCount;
    public abstract int getConsecutiveCorrectAnswerCount();
    public abstract void setConsecutiveCorrectAnswerCount(int consecutiveCorrectAnswerCount);


    /**
     * Square of the correct answers in a row still missing before the card counts as learned;
     * updateProbabilityValue computes it.
     */
    protected Integer probabilityValue;
    public abstract Integer getProbabilityValue();
    public abstract void setProbabilityValue(Integer probabilityValue);


    protected Long updateTime;
    public abstract Long getUpdateTime();
    public abstract void setUpdateTime(Long updateTime);


    @Enumerated(EnumType.STRING)
    protected LearningCardType type;
    public abstract LearningCardType getType();
    public abstract void setType(LearningCardType type);


    @Column(name = "image")
    @ForeignKey
    @OneToOne(cascade = {CascadeAction.SAVE, CascadeAction.DELETE})
    protected URLResource imageResource;
    public abstract URLResource getImageResource();
    public abstract void setImageResource(URLResource imageResource);


    @Column(name = "video")
    @ForeignKey
    @OneToOne(cascade = {CascadeAction.SAVE, CascadeAction.DELETE})
    protected URLResource videoResource;
    public abstract URLResource getVideoResource();
    public abstract void setVideoResource(URLResource videoResource);


    /**
     * Set to true by every call of update.
     */
    protected boolean dirty;
    public abstract boolean isDirty();
    public abstract void setDirty(boolean dirty);

    protected String descriptionText;
    public abstract String getDescriptionText();
    public abstract void setDescriptionText(String descriptionText);

    @ForeignKey
    @OneToOne(cascade = {CascadeAction.SAVE, CascadeAction.DELETE})
    protected URLResource descriptionImage;
    public abstract URLResource getDescriptionImage();
    public abstract void setDescriptionImage(URLResource descriptionImage);

    @ForeignKey
    @OneToOne(cascade = {CascadeAction.SAVE, CascadeAction.DELETE})
    protected URLResource descriptionVideo;
    public abstract URLResource getDescriptionVideo();
    public abstract void setDescriptionVideo(URLResource descriptionVideo);

    @ManyToOne
    protected ProgressGroup progressGroup;
    public abstract ProgressGroup getProgressGroup();
    public abstract void setProgressGroup(ProgressGroup progressGroup);

    protected Long referenceId;
    public abstract Long getReferenceId();
    public abstract void setReferenceId(Long referenceId);

    @Transient
    public void updateProbabilityValue()
    {
        // Example: a threshold of 5 and a streak of 2 give (5-2)^2 = 9; a streak equal to the
        // threshold gives 0. Math.pow returns a double, which is cast down to int.
        setProbabilityValue((int) Math.pow(getCorrectCountToBeLearned()-getConsecutiveCorrectAnswerCount(), 2f));
    }

    @Transient
    protected List<? extends AnswerOption> temp;

    @PreInsert
    protected void beforeSave()
    {
        // Runs before the first insert and dereferences progressGroup, its training and that
        // training's training, so all three must be set or this throws a NullPointerException. The
        // threshold is read here before updateProbabilityValue uses it.
        setCorrectCountToBeLearned(getProgressGroup().getTraining().getTraining().getCorrectAnswerCountToBeLearned());
        updateProbabilityValue();
        // The options are kept in temp so afterSave can link them to this card and save them once
        // the card row exists.
        temp = getAnswerOptions();
    }

    @PostInsert
    protected void afterSave()
    {
        try {
            if (temp != null)
            {
                for (AnswerOption option : temp) {
                    option.setBelongsTo(this);
                }
                // Each option's back-reference is set in the loop above before the whole list is
                // handed to the persistence service in one call.
                PersistenceService.getInstance().saveAnswerOptions(temp);
            }
        } catch (PersistenceException e) {
            // afterSave declares no checked exceptions, so a PersistenceException is wrapped in an
            // unchecked one.
            throw new RuntimeException(e);
        }
    }

    @Transient
    private void update(int correctAnswerCount, int falseAnswerCount, int consecutiveCorrectAnswerCount, Long updateTime)
    {
        setCorrectAnswerCount(correctAnswerCount);
        setFalseAnswerCount(falseAnswerCount);
        setUpdateTime(updateTime);
        // The streak is capped at the threshold: with a threshold of 3, a fourth correct answer in
        // a row passes 4 and 3 is stored.
        setConsecutiveCorrectAnswerCount(
                (consecutiveCorrectAnswerCount > getCorrectCountToBeLearned())
                        ? getCorrectCountToBeLearned() : consecutiveCorrectAnswerCount);
        // Because the capped streak stays at the threshold once it is reached, learned stays true
        // while further correct answers come in.
        setLearned(getConsecutiveCorrectAnswerCount() >= getCorrectCountToBeLearned());
        setDirty(true);
    }

    @Transient
    public void updateCorrectAnswer(){
        // Adds one to both the total and the streak and stamps the current time in milliseconds.
        update(getCorrectAnswerCount()+1, getFalseAnswerCount(), getConsecutiveCorrectAnswerCount()+1, System.currentTimeMillis());
    }

    @Transient
    public void updateFalseAnswer(){
        // A wrong answer resets the streak to 0, so learned becomes false whenever the threshold
        // is above 0; the total of correct answers is kept.
        update(getCorrectAnswerCount(), getFalseAnswerCount()+1, 0, System.currentTimeMillis());
    }


}
