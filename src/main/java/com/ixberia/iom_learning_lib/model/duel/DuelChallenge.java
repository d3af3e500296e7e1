/*
 * A requery entity recording a duel between two users: each side's correct-answer and round-win
 * counts, the status, the completion time and the timing settings. Its lifecycle hooks keep the
 * rounds in step with the challenge through PersistenceService. Before insert the rounds are held
 * aside. After insert each round is pointed at this challenge and saved. Before an update or a
 * delete the rounds are updated or deleted. The accessors are abstract and are left to the entity
 * class requery generates.
 */
package com.ixberia.iom_learning_lib.model.duel;

import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.model.IdHolder;
import com.ixberia.iom_learning_lib.model.enums.ChallengeStatus;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import io.requery.CascadeAction;
import io.requery.Entity;
import io.requery.ForeignKey;
import io.requery.ManyToOne;
import io.requery.OneToMany;
import io.requery.PostInsert;
import io.requery.PreDelete;
import io.requery.PreInsert;
import io.requery.PreUpdate;
import io.requery.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * A duel between a challenger and a challenged user; saving it cascades to both users and to its
 * rounds, deleting it only to its rounds.
 */
@Entity
public abstract class DuelChallenge extends IdHolder implements Serializable {

    private static final long serialVersionUID = 6742336905957794264L;

    @ForeignKey
    @ManyToOne(cascade = {CascadeAction.SAVE})
    protected User challenged;

    protected Integer challengedCorrectCount;

    protected Integer challengedRoundsWon;

    @ForeignKey
    @ManyToOne(cascade = {CascadeAction.SAVE})
    protected User challenger;

    protected Integer challengerCorrectCount;

    protected Integer challengerRoundsWon;

    protected Long completionDate;

    // Not cascaded on delete: beforeDelete deletes the rounds, and their rows go with this row
    // through their foreign key.
    @OneToMany(cascade = {CascadeAction.SAVE},
            mappedBy = "belongsTo")
    protected List<DuelRound> rounds;

    protected ChallengeStatus status;

    protected Integer timeBonusMinutes;

    /**
     * A primitive unlike the other counters, so it can never be null and reads 0 until set.
     */
    protected int timePerQuestionSec;

    public abstract int getTimePerQuestionSec();

    public abstract ChallengeStatus getStatus();

    public abstract Long getCompletionDate();

    public abstract Integer getChallengerCorrectCount();

    public abstract Integer getChallengerRoundsWon();

    public abstract Integer getTimeBonusMinutes();

    public abstract Integer getChallengedCorrectCount();

    public abstract Integer getChallengedRoundsWon();

    public abstract User getChallenged();

    public abstract User getChallenger();

    public abstract List<DuelRound> getRounds();

    public abstract void setTimePerQuestionSec(int timePerQuestionSec);

    public abstract void setStatus(ChallengeStatus status);

    public abstract void setCompletionDate(Long completionDate);

    public abstract void setTimeBonusMinutes(Integer timeBonusMinutes);

    public abstract void setChallengerCorrectCount(Integer correctCount);

    public abstract void setChallengerRoundsWon(Integer roundsWon);

    public abstract void setChallengedCorrectCount(Integer correctCount);

    public abstract void setChallengedRoundsWon(Integer roundsWon);

    public abstract void setChallenged(User challenged);

    public abstract void setChallenger(User challenger);

    // Holds the rounds between pre- and post-insert so they can be linked to this challenge
    @Transient
    protected List<DuelRound> temp;

    @PreInsert
    protected void beforeSave() {
        // The rounds are captured here and saved only in afterSave, once this challenge row has
        // been inserted and can be set as their owner.
        this.temp = getRounds();
    }

    @PreDelete
    protected void beforeDelete() {
        try {
            // A failure is only logged, so the challenge delete still goes ahead even if its
            // rounds were not deleted.
            PersistenceService.getInstance().deleteDuelRounds(getRounds());
        } catch (PersistenceException e) {
            Logger.e(this, e);
        }
    }

    @PreUpdate
    protected void beforeUpdate() {
        try {
            // As with delete, a failure is logged and swallowed, and the challenge update proceeds
            // with the rounds possibly not updated.
            PersistenceService.getInstance().updateDuelRounds(getRounds());
        } catch (PersistenceException e) {
            Logger.e(this, e);
        }
    }

    @PostInsert
    protected void afterSave() {
        try {
            // temp is null when no rounds list was set before insert, and then no rounds are
            // saved.
            if (this.temp != null) {
                for (DuelRound round : this.temp) {
                    round.setBelongsTo(this);
                }
                PersistenceService.getInstance().saveDuelRounds(this.temp);
            }
        } catch (PersistenceException e) {
            // Unlike the update and delete hooks, a failed round save is rethrown unchecked, so it
            // propagates out of the insert.
            throw new RuntimeException(e);
        }
    }
}
