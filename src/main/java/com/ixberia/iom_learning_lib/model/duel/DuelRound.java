/*
 * Declares the persistent shape of a duel round: the owning challenge, a box status, the learning
 * card reference ids, each side's correct count, a committed flag and three Long values. Fields
 * are protected and most accessors are abstract, so a concrete subclass such as DuelRoundEntity
 * supplies the storage logic. getLearningCards resolves the stored ids into cards through the
 * PersistenceService singleton.
 */
package com.ixberia.iom_learning_lib.model.duel;

import com.ixberia.iom_learning_lib.model.IdHolder;
import com.ixberia.iom_learning_lib.model.enums.BoxStatus;
import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.persistence.converter.LongListConverter;

import io.requery.Convert;
import io.requery.Entity;
import io.requery.ForeignKey;
import io.requery.ManyToOne;
import io.requery.Transient;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Entity
public abstract class DuelRound extends IdHolder implements Serializable {

    @ForeignKey
    @ManyToOne
    protected DuelChallenge belongsTo;

    @Enumerated(EnumType.STRING)
    protected BoxStatus status;

    /**
     * The id list is not a relation. LongListConverter turns it into a single persisted value and
     * back, so cards are linked only by these numbers.
     */
    @Convert(LongListConverter.class)
    protected List<Long> learningCardReferenceIds;

    protected Integer correctCountChallenged;

    protected Integer correctCountChallenger;

    protected boolean resultCommitted;

    protected Long completionTime;

    protected Long nextId;

    protected Long expirationTime;

    /**
     * This reads the field directly. DuelRoundEntity overrides it to go through its proxy, so code
     * that holds a DuelRoundEntity never reaches this body.
     */
    public DuelChallenge getBelongsTo() {
        return belongsTo;
    }

    public abstract void setBelongsTo(DuelChallenge belongsTo);

    public abstract BoxStatus getStatus();

    public abstract void setStatus(BoxStatus status);

    public abstract List<Long> getLearningCardReferenceIds();

    public abstract void setLearningCardReferenceIds(List<Long> ids);

    /**
     * This is marked transient, so no column backs it. Each call runs a fresh lookup with the
     * current reference ids and keeps no result.
     */
    @Transient
    public List<LearningCard> getLearningCards() {
        return PersistenceService.getInstance().getLearningCardsByReferenceIds(getLearningCardReferenceIds());
    }

    public abstract Integer getCorrectCountChallenged();

    public abstract void setCorrectCountChallenged(Integer correctCount);

    public abstract Integer getCorrectCountChallenger();

    public abstract void setCorrectCountChallenger(Integer correctCount);

    public abstract boolean isResultCommitted();

    public abstract void setResultCommitted(boolean resultCommitted);

    public abstract Long getCompletionTime();

    public abstract void setCompletionTime(Long completionTime);
    public abstract Long getNextId();

    public abstract void setNextId(Long nextId);

    public abstract Long getExpirationTime();

    public abstract void setExpirationTime(Long expirationTime);
}
