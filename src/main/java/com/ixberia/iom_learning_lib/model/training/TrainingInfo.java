/*
 * Abstract requery entity describing a training's settings: text, final-exam and duel options,
 * dates, linked URL resources, company, trainer and language. Column annotations fix schema
 * defaults and column names, and relation annotations set the foreign-key and cascade rules.
 * Concrete subclasses implement the abstract accessors. Before an update or insert, beforeUpsert
 * saves the success resource and then the additional resources through the PersistenceService
 * singleton. Before a delete, beforeDelete removes them in the same order.
 */
package com.ixberia.iom_learning_lib.model.training;

import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.model.IdHolder;
import com.ixberia.iom_learning_lib.model.enums.Language;
import com.ixberia.iom_learning_lib.model.enums.LearningAlgorithm;
import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.model.user.Company;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.persistence.converter.URLResoureceListConverter;

import io.requery.CascadeAction;
import io.requery.Column;
import io.requery.Convert;
import io.requery.Entity;
import io.requery.ForeignKey;
import io.requery.ManyToOne;
import io.requery.OneToOne;
import io.requery.PreDelete;
import io.requery.PreUpdate;
import io.requery.ReferentialAction;

import java.util.List;

import javax.persistence.PrePersist;

@Entity
public abstract class TrainingInfo extends IdHolder {
    protected String title;
    protected String infoText;
    protected int finalExamMinPercentage;
    /**
     * The string is the column's default value, so this column defaults to 30 in the schema.
     */
    @Column("30")
    protected int finalExamTimePerQuestionSec;
    /**
     * The boolean flags are stored as integer columns that default to 0 in the schema.
     */
    @Column(definition = "INT DEFAULT 0")
    protected boolean finalExamEnabled;
    @Column(definition = "INTEGER default 0")
    protected boolean duelEnabled;
    /**
     * The schema default for this column is 120 minutes.
     */
    @Column(definition = "INT DEFAULT 120")
    protected int timeBetweenFinalExamsInMinutes;
    protected int finalExamCoolDownInMinutes;
    protected Long openUntil;
    protected Long startDate;
    protected Long endDate;

    /**
     * Inverse side of Training's one-to-one, so this table has no column for it; the link lives in
     * Training's "training" foreign key.
     */
    @OneToOne(mappedBy = "training")
    protected Training training;
    protected int correctAnswerCountToBeLearned;
    protected LearningAlgorithm learningAlgorithm;
    protected String note;
    protected String color;
    /**
     * Each of the four URL resources has its own foreign key, with database ON DELETE/UPDATE
     * CASCADE. The SAVE and DELETE cascade actions save and delete the resource along with the
     * training.
     */
    @ForeignKey(delete = ReferentialAction.CASCADE, update = ReferentialAction.CASCADE)
    @OneToOne(cascade = {CascadeAction.SAVE, CascadeAction.DELETE})
    protected URLResource successResource;
    @ForeignKey(delete = ReferentialAction.CASCADE, update = ReferentialAction.CASCADE)
    @OneToOne(cascade = {CascadeAction.SAVE, CascadeAction.DELETE})
    protected URLResource microCast;
    @ForeignKey(delete = ReferentialAction.CASCADE, update = ReferentialAction.CASCADE)
    @OneToOne(cascade = {CascadeAction.SAVE, CascadeAction.DELETE})
    protected URLResource microPaper;
    @ForeignKey(delete = ReferentialAction.CASCADE, update = ReferentialAction.CASCADE)
    @OneToOne(cascade = {CascadeAction.SAVE, CascadeAction.DELETE})
    protected URLResource logo;
    /**
     * Stored through a converter rather than as a relation, so no cascade applies. The hooks below
     * therefore save and delete these elements explicitly.
     */
    @Convert(URLResoureceListConverter.class)
    protected List<URLResource> additionalResources;
    /**
     * With cascade SAVE and DELETE, deleting a training also deletes its company.
     */
    @ForeignKey
    @OneToOne(cascade = {CascadeAction.SAVE, CascadeAction.DELETE})
    protected Company company;
    /**
     * The cascade is SAVE only, so deleting a training keeps its trainer, whom other trainings may
     * point to as well.
     */
    @ForeignKey(update = ReferentialAction.CASCADE)
    @ManyToOne(cascade = {CascadeAction.SAVE})
    protected User trainer;
    protected Long chatId;

    /**
     * Persisted under the column name "trainingLanguage", not "language", so raw SQL must use that
     * name.
     */
    @Column(name = "trainingLanguage")
    protected Language language;

    public abstract LearningAlgorithm getLearningAlgorithm();

    public abstract void setLearningAlgorithm(LearningAlgorithm learningAlgorithm);

    public abstract String getTitle();

    public abstract void setTitle(String title);

    public abstract String getInfoText();

    public abstract void setInfoText(String infoText);

    public abstract int getFinalExamMinPercentage();

    public abstract void setFinalExamMinPercentage(int finalExamMinPercentage);

    public abstract int getFinalExamTimePerQuestionSec();

    public abstract void setFinalExamTimePerQuestionSec(int finalExamTimePerQuestionSec);

    public abstract boolean isFinalExamEnabled();

    public abstract void setFinalExamEnabled(boolean finalExamEnabled);

    public abstract boolean isDuelEnabled();

    public abstract void setDuelEnabled(boolean duelEnabled);

    public abstract int getTimeBetweenFinalExamsInMinutes();

    public abstract void setTimeBetweenFinalExamsInMinutes(int timeBetweenFinalExamsInMinutes);

    public abstract int getFinalExamCoolDownInMinutes();

    public abstract void setFinalExamCoolDownInMinutes(int finalExamCoolDownInMinutes);

    public abstract Long getOpenUntil();

    public abstract void setOpenUntil(Long openUntil);

    public abstract Long getStartDate();

    public abstract void setStartDate(Long startDate);

    public abstract Long getEndDate();

    public abstract void setEndDate(Long endDate);

    public abstract int getCorrectAnswerCountToBeLearned();

    public abstract void setCorrectAnswerCountToBeLearned(int correctAnswerCountToBeLearned);

    public abstract String getNote();

    public abstract void setNote(String note);

    public abstract String getColor();

    public abstract void setColor(String color);

    public abstract URLResource getMicroCast();

    public abstract void setMicroCast(URLResource microCast);

    public abstract URLResource getMicroPaper();

    public abstract void setMicroPaper(URLResource microPaper);

    public abstract List<URLResource> getAdditionalResources();

    public abstract void setAdditionalResources(List<URLResource> resources);

    public abstract Company getCompany();

    public abstract URLResource getLogo();

    public abstract void setLogo(URLResource logo);

    public abstract URLResource getSuccessResource();

    public abstract void setSuccessResource(URLResource successResource);

    public abstract User getTrainer();

    public abstract void setTrainer(User user);

    public abstract Long getChatId();

    public abstract void setChatId(Long chatId);

    public abstract Language getLanguage();

    public abstract void setLanguage(Language language);

    /**
     * Runs before both update and insert. The success resource is saved first, and only if
     * present. A failure there throws before the additional resources are saved.
     */
    @PreUpdate
    @PrePersist
    public void beforeUpsert() {
        try {
            if (this.getSuccessResource() != null) {
                PersistenceService.getInstance().save(getSuccessResource());
            }
        } catch (PersistenceException e) {
            // PersistenceException is wrapped unchecked so the hook's signature stays plain; the
            // throw escapes the hook instead of letting the write continue.
            throw new RuntimeException(e);
        }
        try {
            PersistenceService.getInstance().saveResources(getAdditionalResources());
        } catch (PersistenceException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs before a delete, in the same order as beforeUpsert: the success resource first, then
     * the additional resources. An exception from either step propagates out of the hook wrapped
     * in a RuntimeException.
     */
    @PreDelete
    public void beforeDelete() {
        try {
            if (this.getSuccessResource() != null) {
                PersistenceService.getInstance().delete(getSuccessResource());
            }
        } catch (PersistenceException e) {
            throw new RuntimeException(e);
        }
        try {
            PersistenceService.getInstance().deleteResources(getAdditionalResources());
        } catch (PersistenceException e) {
            throw new RuntimeException(e);
        }
    }
}
