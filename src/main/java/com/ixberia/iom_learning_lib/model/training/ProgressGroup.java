/*
 * Holds one box of a training as a requery entity: its status, timing, link to the next group,
 * completion percentage and the learning cards it owns. On first insert, prePersist captures the
 * card list. postPersist then points each card at this group, saves the cards and asks
 * TrainingService to update the group's status.
 */
package com.ixberia.iom_learning_lib.model.training;

import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.model.IdHolder;
import com.ixberia.iom_learning_lib.model.enums.BoxStatus;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import io.requery.CascadeAction;
import io.requery.Column;
import io.requery.Entity;
import io.requery.Index;
import io.requery.ManyToOne;
import io.requery.OneToMany;
import io.requery.PostInsert;
import io.requery.PreInsert;
import io.requery.Transient;

import java.util.List;

@Entity
public abstract class ProgressGroup extends IdHolder {

    //um die Secret Group zu identifizieren
    public final static Long FINAL_EXAM_GROUP_ID = Long.valueOf(-99);

    protected BoxStatus status;
    public abstract BoxStatus getStatus();
    public abstract void setStatus(BoxStatus status);


    protected Long openingTime;
    public abstract Long getOpeningTime();
    public abstract void setOpeningTime(Long openingTime);


    protected Long completionTime;
    public abstract Long getCompletionTime();
    public abstract void setCompletionTime(Long completionTime);


    protected Long delayInMinutes;
    public abstract Long getDelayInMinutes();
    public abstract void setDelayInMinutes(Long delayInMinutes);


    @Index("next")
    protected Long nextId;
    public abstract Long getNextId();
    public abstract void setNextId(Long nextId);


    @Column("true")
    protected boolean finalExamGroup;
    public abstract boolean isFinalExamGroup();
    public abstract void setFinalExamGroup(boolean finalExamGroup);


    protected Float percentage;
    public abstract Float getPercentage();
    public abstract void setPercentage(Float percentage);

    @ManyToOne
    protected Training training;
    public abstract Training getTraining();
    public abstract void setTraining(Training training);


    /**
     * Deleting a group cascades to its cards, which point back through their progressGroup field.
     */
    @OneToMany(cascade = CascadeAction.DELETE, mappedBy = "progressGroup")
    protected List<LearningCard> learningCards;
    public abstract List<LearningCard> getLearningCards();

    @Transient
    protected List<LearningCard> temp;
    @PreInsert
    protected void prePersist()
    {
        temp = getLearningCards();
    }

    @PostInsert
    protected void postPersist()
    {
        try {
            // temp is iterated without a null check, so the card list must be non-null when the
            // group is inserted, or this throws a NullPointerException.
            for (LearningCard card : temp)
            {
                // The back-reference is set before saving because a card's beforeSave reaches the
                // training threshold through getProgressGroup() when that card is inserted.
                card.setProgressGroup(this);
            }
                PersistenceService.getInstance().saveLearningCards(temp);
                // The status update runs only after all cards are saved; a PersistenceException
                // from either call is rethrown unchecked.
                TrainingService.getInstance().updateStatus(this, true);
        } catch (PersistenceException e) {
            throw new RuntimeException(e);
        }
    }

 }
