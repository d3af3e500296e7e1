package com.ixberia.iom_learning_lib.model.training;

import com.ixberia.iom_learning_lib.model.IdHolder;
import com.ixberia.iom_learning_lib.model.resource.URLResource;

import io.requery.CascadeAction;
import io.requery.Entity;
import io.requery.ForeignKey;
import io.requery.ManyToOne;
import io.requery.OneToOne;

/**
 * One answer of a {@link LearningCard}; the field names are the keys of the server's JSON.
 */
@Entity
public abstract class AnswerOption extends IdHolder {

    protected String text;
    public abstract String getText();

    protected boolean correct;
    public abstract boolean isCorrect();

    /**
     * Saving or deleting an option saves or deletes its image resource with it, so one resource
     * belongs to only one option.
     */
    @ForeignKey
    @OneToOne(cascade = {CascadeAction.SAVE, CascadeAction.DELETE})
    protected URLResource imageResource;
    public abstract URLResource getImageResource();

    /**
     * Owning side of {@link LearningCard#getAnswerOptions()}.
     */
    @ManyToOne
    protected LearningCard belongsTo;
    /**
     * This side holds the foreign key, so it must be set for the option to show up among the
     * card's answer options.
     */
    public abstract void setBelongsTo(LearningCard belongsTo);
}
