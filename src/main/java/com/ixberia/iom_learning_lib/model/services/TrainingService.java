/*
 * Keeps the selected training and its derived theme colors as shared singleton state, and moves a
 * training's progress groups through the LOCKED, WAITING, OPEN and COMPLETED states. Recording an
 * answer updates the card, persists it and re-evaluates the card's group via updateStatus.
 * Completing a group makes checkAndSetCompleted re-evaluate the next group, so one answer can open
 * a chain of later groups. Question selection draws up to 10 uncompleted cards from an OPEN group
 * by weighted random choice. Other methods sync card results and trainings with the REST server
 * through PersistenceService. Most methods call getCurrentTraining() without a null check, so
 * setCurrentTraining must run first.
 */
package com.ixberia.iom_learning_lib.model.services;

import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.ixberia.android_base_lib.gui.util.SnackbarHelper;
import com.ixberia.android_base_lib.util.CollectionUtil;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.exception.NoSuchTrainingException;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.exception.RestServerException;
import com.ixberia.iom_learning_lib.exception.WrongStateException;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.rest.dto.DTOLearningCardResult;
import com.ixberia.iom_learning_lib.http.rest.dto.DTOUtil;
import com.ixberia.iom_learning_lib.model.enums.BoxStatus;
import com.ixberia.iom_learning_lib.model.enums.LearningAlgorithm;
import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.model.training.ProgressGroup;
import com.ixberia.iom_learning_lib.model.training.Training;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.ColorHelper;

import io.requery.Transient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.Random;

public class TrainingService {
    private static final TrainingService ourInstance = new TrainingService();
    /**
     * Bundle key under which only the current training's id is saved and later restored.
     */
    private static final String KEY_TRAINING_ID = "KEY_TRAINING_ID";

    /**
     * Null until setCurrentTraining runs and again after clearCurrentTraining.
     */
    private Training currentTraining;
    /**
     * Derived from the training's color string in setCurrentTraining and reset to null in
     * clearCurrentTraining, so null here means no training is selected.
     */
    private Integer trainingColor;
    private Integer trainingColorDark;
    private boolean isTrainingColorDark;

    private TrainingService() {
    }

    public static TrainingService getInstance() {
        return ourInstance;
    }

    /**
     * Throws NullPointerException when no training is selected.
     */
    public LearningAlgorithm getLearningAlgorithm() {
        return getCurrentTraining().getTraining().getLearningAlgorithm();
    }

    /**
     * Writes nothing when no training is set, so a later restore finds the default -1 and leaves
     * the selection empty.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if(currentTraining != null) {
            savedInstanceState.putLong(KEY_TRAINING_ID, currentTraining.getId());
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) throws NoSuchTrainingException {
        if (savedInstanceState != null) {
            long trainingId = savedInstanceState.getLong(KEY_TRAINING_ID, -1);
            if(trainingId >= 0) {
                // Reloads the training from persistence and rederives its colors, so a training
                // deleted since the save surfaces as NoSuchTrainingException.
                setCurrentTraining(trainingId);
            }
        }
    }

    public Training getCurrentTraining() {
        return currentTraining;
    }

    /**
     * Any exception, including the NullPointerException when no training is selected, is logged
     * and reported as false.
     */
    public boolean isChatAvailableForCurrentTraining() {
        boolean out = false;
        try {
            out = getCurrentTraining().getTraining().getChatId() != null;
        } catch (Exception e) {
            Logger.e(this, e);
        }

        return out;
    }

    public void setCurrentTraining(long trainingId) throws NoSuchTrainingException {
        // Loads the entity and passes it to the overload below, which also derives the colors.
        this.setCurrentTraining(PersistenceService.getInstance().getTraining(trainingId));
    }

    public void setCurrentTraining(Training currentTraining) {
        // The field is assigned before the null check, so a null argument leaves the field null,
        // keeps the previous colors and throws NullPointerException.
        this.currentTraining = currentTraining;
        Objects.requireNonNull(currentTraining, "currentTraining can not be set to null");
        this.trainingColor = ColorHelper.rgbStringToColor(this.currentTraining.getTraining().getColor());
        // Dark variant via ColorHelper.manipulateColor with factor 0.8; used for snackbars below
        // and exposed through getTrainingColorDark.
        this.trainingColorDark = ColorHelper.manipulateColor(this.trainingColor, 0.8f);
        Logger.i(this, "trainingColor: " +  this.currentTraining.getTraining().getColor() + " " + this.trainingColor + " " + this.trainingColorDark);
        this.isTrainingColorDark = ColorHelper.isColorDark(this.trainingColor);
        // Sets the app-wide snackbar defaults, so later snackbars use the selected training's dark
        // color.
        SnackbarHelper.setDefaultColors(Color.WHITE, this.trainingColorDark, Color.WHITE);
    }

    private int getCorrectAnswerCountToBeLearned() {
        return getCurrentTraining().getTraining().getCorrectAnswerCountToBeLearned();
    }
    /**
     * Records the answer on the card, persists the card, then re-evaluates its group with
     * persistence on. That re-evaluation can complete the group and cascade into later groups.
     */
    public void update(LearningCard learningCard, boolean wasCorrect) throws PersistenceException {
        if (wasCorrect) {
            learningCard.updateCorrectAnswer();
        } else {
            learningCard.updateFalseAnswer();
        }

        PersistenceService.getInstance().update(learningCard);
        ProgressGroup progressGroup = learningCard.getProgressGroup();
        updateStatus(progressGroup, true);
    }

    /**
     * Returns the first WAITING or OPEN group in the order getProgressGroups gives, or null when
     * every group is LOCKED or COMPLETED.
     */
    public ProgressGroup getCurrentProgressGroup() {
        for (ProgressGroup pg : getCurrentTraining().getProgressGroups()) {
            switch (pg.getStatus()) {
                case WAITING:
                case OPEN:
                    return pg;
            }
        }

        return null;
    }

    public ProgressGroup getCurrentlyOpenProgressGroup() {
        for(ProgressGroup pg : getCurrentTraining().getProgressGroups()) {
            if(pg.getStatus() == BoxStatus.OPEN) {
                return pg;
            }
        }

        return null;
    }

    public ProgressGroup getLastGroup() {
        return PersistenceService.getInstance().getLastGroup(getCurrentTraining());
    }

    /**
     * FINAL_EXAM_ONLY yields an empty list and no last group yields null. Otherwise the method
     * walks backward from the last group, inserting each group at the front. For a chain A, B, C
     * it builds [C], then [B, C], then [A, B, C].
     */
    public List<ProgressGroup> getSortedGroups() {
        List<ProgressGroup> out = null;

        if (getCurrentTraining().getTraining().getLearningAlgorithm() == LearningAlgorithm.FINAL_EXAM_ONLY) {
            return new LinkedList<>();
        }

        ProgressGroup progressGroup = getLastGroup();

        if (progressGroup != null) {
            out = new LinkedList<>();

            do {
                out.add(0, progressGroup);
                progressGroup = getPreviousGroup(progressGroup);
            }
            while (progressGroup != null);
        }

        return out;
    }

    /**
     * Only an OPEN group may be asked for questions; any other status throws WrongStateException.
     */
    public Queue<LearningCard> getNextQuestions(ProgressGroup progressGroup) throws WrongStateException {
        int questionCount = 10;
        if (progressGroup.getStatus() == BoxStatus.OPEN) {
            int correctAnswerCountToBeLearned = getCorrectAnswerCountToBeLearned();
            List<LearningCard> notLearnedLearningCards = getNotCompletedLearningCards(progressGroup);
            Queue<LearningCard> out = getNextNLearningCards(notLearnedLearningCards, questionCount, correctAnswerCountToBeLearned);

            return out;
        } else {
            throw new WrongStateException();
        }
    }

    /**
     * With at most count cards, each card appears exactly once in shuffled order. Otherwise the
     * method builds count draws weighted by probability value, computing and storing a missing
     * value on the card first. Because a drawn card is held out for one draw and then put back,
     * the result can contain the same card more than once. If the pool's weight sum is 0 at any
     * draw, nextInt(0) throws IllegalArgumentException.
     */
    public Queue<LearningCard> getNextNLearningCards(List<LearningCard> fromLearningCards, int count, int correctAnswerCountToBeLearned) {
        LinkedList<LearningCard> out = new LinkedList<LearningCard>();

        if (fromLearningCards.size() <= count) {
            out.addAll(fromLearningCards);
            Collections.shuffle(out);
        } else {
            // The pool starts empty and the loop adds each positive-weight card once, so a card
            // sits in the pool at most once.
            List<LearningCard> sumList = new ArrayList<>();
            int probabilitySum = 0;
            for(LearningCard learningCard : fromLearningCards) {
                if(learningCard.getProbabilityValue() == null) {
                    learningCard.updateProbabilityValue();
                }

                if(learningCard.getProbabilityValue() > 0) {
                    probabilitySum += learningCard.getProbabilityValue();
                    sumList.add(learningCard);
                }
            }

            Random r = new Random();
            int numberOfIterations = 0;
            LearningCard lastCard = null;
            while (numberOfIterations < count) {

                // Uniform in [0, probabilitySum).
                int randomValue = r.nextInt(probabilitySum);

                // The cursor stops once the running sum exceeds the random value, so i - 1 is the
                // card whose weight range holds it.
                int sum = 0;
                int i;
                // Example with weights 3, 5 and 2 (sum 10) and randomValue 4: sum becomes 3 and
                // then 8, the loop stops at i = 2, and index 1 is chosen, the card covering the
                // values 3 to 7.
                for(i = 0; sum <= randomValue && i < sumList.size(); i++) {
                    sum += sumList.get(i).getProbabilityValue();
                }

                // Since randomValue is at least 0, the loop runs at least once on a non-empty
                // pool, so i is at least 1 there.
                LearningCard nextCard = sumList.remove(Math.max(0, i - 1));
                out.add(nextCard);
                // Keeps probabilitySum equal to the weights left in the pool, so the next nextInt
                // range matches it.
                probabilitySum -= nextCard.getProbabilityValue();
                // the previously drawn card goes back into the pool so the same card is never drawn twice in a row
                if(lastCard != null) {
                    // The card goes back at the end of the list; this changes the order of weight
                    // ranges but not their sizes.
                    sumList.add(lastCard);
                    probabilitySum += lastCard.getProbabilityValue();
                }
                lastCard = nextCard;
                numberOfIterations++;
            }
        }

        return out;
    }

    /**
     * Starts a new thread on each call and discards the result; IOException and
     * RestServerException are only logged.
     */
    public void sendResultsAsync() {
        Thread thread = new Thread() {
            public void run() {
                try {
                    sendResultsBlocking();
                } catch (IOException | RestServerException e) {
                    Logger.e(this, e);
                }
            }
        };

        thread.start();
    }

    /**
     * Synchronously sending learningCardResults
     * @return the learning cards returned by the server, or null if nothing was sent
     * @throws IOException
     * @throws RestServerException
     */
    public List<LearningCard> sendResultsBlocking() throws IOException, RestServerException {
        // Cards come from PersistenceService; this method does not change their dirty state
        // itself.
        List<LearningCard> dirtyLearningCards = PersistenceService.getInstance().getDirtyLearningCards();

        if(dirtyLearningCards != null && !dirtyLearningCards.isEmpty()) {
            List<DTOLearningCardResult> dtoLearningCardProgresses = DTOUtil.wrapLearningCards(dirtyLearningCards);
            if (dtoLearningCardProgresses != null && !dtoLearningCardProgresses.isEmpty()) {
                // Sends all wrapped results in one request, and checkAndUnwrap turns the response
                // into the returned card list.
                return RestService.checkAndUnwrap(RestService.createService().sendLearningCardProgress(dtoLearningCardProgresses).execute());
            } else {
                // When wrapping yields nothing, only history events are sent asynchronously, and
                // the method returns null.
                RestService.sendHistoryEventsAsync();
            }
        }

        return null;
    }

    /**
     * Synchronously requesting trainings from the REST-Service
     * @return trainings provided by the REST-Service
     * @throws IOException
     * @throws RestServerException
     */
    public List<Training> getTrainingsFromServerBlocking() throws IOException, RestServerException, PersistenceException {
        // Fetching first means a failed request throws before local trainings are deleted, leaving
        // the local data intact.
        List<Training> dtoTrainings = RestService.checkAndUnwrap(RestService.createService().getTrainings().execute());
        PersistenceService.getInstance().deleteTrainings();
        PersistenceService.getInstance().clearCache();
        // Returns the list as saved by persistence, after the old trainings and the cache were
        // cleared.
        return PersistenceService.getInstance().saveTrainings(dtoTrainings);
    }

    public Training getTrainingById(Long trainingId) {
        return PersistenceService.getInstance().getTraining(trainingId);
    }

    public List<Training> getTrainingsFromLocalDB() throws PersistenceException {
        return PersistenceService.getInstance().getAllTrainings();
    }


    @Transient
    public List<LearningCard> getNotCompletedLearningCards(ProgressGroup progressGroup) {
        return PersistenceService.getInstance().getUnCompletedLearningCards(progressGroup);
    }

    /**
     * @param persist set true for saving to your local DB
     * @return true if the group status has changed since last call.
     * @throws PersistenceException
     */
    public boolean updateStatus(ProgressGroup progressGroup, boolean persist) throws PersistenceException {
        BoxStatus statusBeforeUpdate = progressGroup.getStatus();

        if (!hasPrevious(progressGroup)) {
            if (!checkAndSetCompleted(progressGroup, persist)) {
                progressGroup.setStatus(BoxStatus.OPEN);
            }
        } else {
            ProgressGroup preProgressGroup = getPreviousGroup(progressGroup);
            // Reads the predecessor's stored status and does not re-evaluate it.
            if (preProgressGroup.getStatus() == BoxStatus.COMPLETED) {
                if (!checkAndSetCompleted(progressGroup, persist)) {
                    // If the predecessor has no completion time, the current time is used, so with
                    // a positive delay the group stays WAITING and its opening time moves forward
                    // on each call.
                    long openingTime = preProgressGroup.getCompletionTime() != null ? preProgressGroup.getCompletionTime() : System.currentTimeMillis();
                    // Delay is in minutes, so 30 minutes adds 1,800,000 ms.
                    openingTime += progressGroup.getDelayInMinutes() * DateUtils.MINUTE_IN_MILLIS;
                    // An opening time equal to now already counts as open.
                    if (openingTime <= System.currentTimeMillis()) {
                        progressGroup.setStatus(BoxStatus.OPEN);
                    } else {
                        progressGroup.setStatus(BoxStatus.WAITING);
                        progressGroup.setOpeningTime(openingTime);
                    }

                }
            } else {
                // A LOCKED group never reaches checkAndSetCompleted, so it stays LOCKED even when
                // all its cards are learned.
                progressGroup.setStatus(BoxStatus.LOCKED);
            }
        }

        float progressPercentage;
        switch (progressGroup.getStatus()) {
            case COMPLETED:
                progressPercentage = 100;
                break;

            case OPEN:
                // Zero when the group has no cards or the required count is 0; such a group shows
                // 0 instead of the division's NaN or infinity.
                int sumOfAll = progressGroup.getTraining().getTraining().getCorrectAnswerCountToBeLearned() * progressGroup.getLearningCards().size();
                int sumCurrent = 0;

                for (LearningCard lc : progressGroup.getLearningCards()) {
                    sumCurrent += lc.getConsecutiveCorrectAnswerCount();
                }

                progressPercentage = sumOfAll > 0 ? Math.min(100, ((float) sumCurrent / (float) sumOfAll) * 100) : 0;
                break;

            case LOCKED:
            case WAITING:
                progressPercentage = 0;
                break;

            default:
                progressPercentage = 0;
        }

        progressGroup.setPercentage(progressPercentage);

        // With persist false the new status and percentage stay in memory only; the same flag is
        // passed on to cascaded groups.
        if (persist) {
            PersistenceService.getInstance().update(progressGroup);
        }

        // Reports only this group's change, not changes made to later groups by the cascade.
        return statusBeforeUpdate != progressGroup.getStatus();
    }

    /**
     * The completion time is set only once, so re-completing a group keeps its first completion
     * time. The next group is then re-evaluated, which can complete it and go on further. Returns
     * false and changes nothing when the group is not complete.
     */
    private boolean checkAndSetCompleted(ProgressGroup progressGroup, boolean persist) throws PersistenceException {
        if (isCompleted(progressGroup)) {
            if (progressGroup.getCompletionTime() == null) {
                progressGroup.setCompletionTime(System.currentTimeMillis());
            }

            progressGroup.setStatus(BoxStatus.COMPLETED);

            if (hasNext(progressGroup)) {
                ProgressGroup conProgressGroup = getConsecutiveGroup(progressGroup);
                updateStatus(conProgressGroup, persist);
            }

            return true;
        }

        return false;
    }

    /**
     * A group with no cards never counts as completed. Otherwise the group is complete when every
     * card from the persistence query for uncompleted cards reports isLearned, and an empty query
     * result means complete.
     */
    private boolean isCompleted(ProgressGroup progressGroup) {
        boolean out = true;
        if (CollectionUtil.isNotEmpty(progressGroup.getLearningCards())) {
            List<LearningCard> unCompletedLearningCards = getNotCompletedLearningCards(progressGroup);
            for (LearningCard lc : unCompletedLearningCards) {
                if (!lc.isLearned()) {
                    out = false;
                    break;
                }
            }
        } else {
            out = false;
        }

        return out;
    }

    public ProgressGroup getConsecutiveGroup(ProgressGroup progressGroup) {
        if (hasNext(progressGroup)) {
            // Looks up the next group by nextId; the chain ends where nextId is null.
            return PersistenceService.getInstance().getProgressGroup(progressGroup.getNextId());
        }

        return null;
    }

    @Transient
    public ProgressGroup getPreviousGroup(ProgressGroup progressGroup) {
        return PersistenceService.getInstance().getPrevious(progressGroup);
    }

    @Transient
    public boolean hasPrevious(ProgressGroup progressGroup) {
        return PersistenceService.getInstance().hasPrevious(progressGroup);
    }

    /**
     * The end of the chain is detected from nextId alone, while hasPrevious asks persistence.
     */
    public boolean hasNext(ProgressGroup progressGroup) {
        return progressGroup.getNextId() != null;
    }

    /**
     * The percentage is computed lazily: the first call runs updateStatus with persistence on,
     * which can also change and store the group's status. Later calls return the stored value
     * without recomputing.
     */
    public float getPercentageForProgressGroup(ProgressGroup progressGroup) throws PersistenceException {
        if (progressGroup.getPercentage() == null) {
            updateStatus(progressGroup, true);
        }
        return progressGroup.getPercentage();
    }

    public ProgressGroup getProgressGroup(long progressGroupId) {
        return PersistenceService.getInstance().getProgressGroup(progressGroupId);
    }

    public LearningCard getLearningCard(long learningCardId) {
        return PersistenceService.getInstance().getLearningCard(learningCardId);
    }

    /**
     * Null while no training is selected.
     */
    public Integer getTrainingColor() {
        return this.trainingColor;
    }

    public Integer getTrainingColorDark() {
        return this.trainingColorDark;
    }

    public boolean isTrainingColorSet() {
        return getTrainingColor() != null;
    }

    /**
     * Throws NullPointerException when no training is selected.
     */
    public Long getCurrentTrainingId() {
        return getCurrentTraining().getId();
    }

    public LearningCard getLearningCardByReferenceId(long referenceId) {
        return PersistenceService.getInstance().getLearningCardByReferenceId(referenceId);
    }

    public boolean isCurrentTrainingSet() {
        return getCurrentTraining() != null;
    }

    /**
     * The snackbar defaults set in setCurrentTraining are left as they are.
     */
    public void clearCurrentTraining() {
        this.currentTraining = null;
        this.trainingColor = null;
        this.trainingColorDark = null;
        this.isTrainingColorDark = false;
    }

    public boolean isTrainingColorDark() {
        return this.isTrainingColorDark;
    }
}
