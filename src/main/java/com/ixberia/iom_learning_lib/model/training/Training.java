/*
 * Abstract requery entity for a training, holding its TrainingInfo, its progress groups and
 * final-exam results, with concrete accessors supplied by a subclass. The insert hooks work as a
 * pair: beforePersist sets a missing id and stashes the groups, then afterPersist links each group
 * back to this training and saves them.
 */
package com.ixberia.iom_learning_lib.model.training;

import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.model.IdHolder;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import io.requery.CascadeAction;
import io.requery.Column;
import io.requery.Entity;
import io.requery.ForeignKey;
import io.requery.OneToMany;
import io.requery.OneToOne;
import io.requery.PostInsert;
import io.requery.PreInsert;
import io.requery.Transient;

import java.util.List;

@Entity
public abstract class Training extends IdHolder {

    @OneToOne(cascade = {CascadeAction.SAVE, CascadeAction.DELETE})
    @ForeignKey
    protected TrainingInfo training;
    /**
     * mappedBy "training" names the foreign-key field on the progress-group side, so that table
     * owns the link.
     */
    @OneToMany(cascade = CascadeAction.DELETE, mappedBy = "training")
    protected List<ProgressGroup> progressGroups;
    /**
     * Stores the boolean as an INTEGER column that defaults to 0.
     */
    @Column(definition = "INTEGER default 0")
    protected boolean finalExamPassed;
    protected Float finalExamPercentage;
    protected Long lastFinalExamAttemptTimeStamp;

    /**
     * Not mapped to a column; it only carries the group list from the pre-insert hook to the
     * post-insert hook.
     */
    @Transient
    protected List<ProgressGroup> temp;

    @PreInsert
    protected void beforePersist() {
        // A training without its own id takes the id of its TrainingInfo.
        if (getId() == null) setId(getTraining().getId());
        this.temp = getProgressGroups();

    }

    @PostInsert
    protected void afterPersist() {
        // A null list means there were no groups to save.
        if (temp != null) {
            try {
                for (ProgressGroup progressGroup : temp) {
                    // Each group is pointed at this training before saving, so its foreign key
                    // refers to the row just inserted.
                    progressGroup.setTraining(this);
                }
                PersistenceService.getInstance().saveProgressGroups(this.temp);
            } catch (PersistenceException e) {
                // The hook cannot throw checked exceptions, so the failure is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }



    public abstract TrainingInfo getTraining();

    public abstract void setTraining(TrainingInfo training);

    public abstract List<ProgressGroup> getProgressGroups();

    public abstract boolean isFinalExamPassed();

    public abstract void setFinalExamPassed(boolean finalExamPassed);

    public abstract Float getFinalExamPercentage();

    public abstract void setFinalExamPercentage(Float finalExamPercentage);

    public abstract Long getLastFinalExamAttemptTimeStamp();

    public abstract void setLastFinalExamAttemptTimeStamp(Long lastFinalExamAttemptTimeStamp);
}
