package com.ixberia.iom_learning_lib.persistence;

import android.content.Context;

import com.ixberia.android_base_lib.util.CollectionUtil;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.model.Models;
import com.ixberia.iom_learning_lib.model.chat.ChatMessage;
import com.ixberia.iom_learning_lib.model.chat.ChatMessageEntity;
import com.ixberia.iom_learning_lib.model.duel.DuelChallenge;
import com.ixberia.iom_learning_lib.model.duel.DuelChallengeEntity;
import com.ixberia.iom_learning_lib.model.duel.DuelRound;
import com.ixberia.iom_learning_lib.model.enums.LearningCardEventType;
import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.model.resource.URLResourceEntity;
import com.ixberia.iom_learning_lib.model.tracking.LearningCardEvent;
import com.ixberia.iom_learning_lib.model.tracking.LearningCardEventEntity;
import com.ixberia.iom_learning_lib.model.training.AnswerOption;
import com.ixberia.iom_learning_lib.model.training.AnswerOptionEntity;
import com.ixberia.iom_learning_lib.model.training.FinalExamResult;
import com.ixberia.iom_learning_lib.model.training.FinalExamResultEntity;
import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.model.training.LearningCardEntity;
import com.ixberia.iom_learning_lib.model.training.ProgressGroup;
import com.ixberia.iom_learning_lib.model.training.ProgressGroupEntity;
import com.ixberia.iom_learning_lib.model.training.Training;
import com.ixberia.iom_learning_lib.model.training.TrainingEntity;
import com.ixberia.iom_learning_lib.model.training.TrainingInfo;
import com.ixberia.iom_learning_lib.model.training.TrainingInfoEntity;
import com.ixberia.iom_learning_lib.model.user.CompanyEntity;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.model.user.UserEntity;

import io.requery.Persistable;
import io.requery.android.sqlite.DatabaseSource;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.query.Result;
import io.requery.query.Scalar;
import io.requery.query.Tuple;
import io.requery.sql.Configuration;
import io.requery.sql.EntityDataStore;
import io.requery.util.function.Consumer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * Service offering several features to access the app's database.
 *
 * It is a singleton.
 */

public class PersistenceService {
    /**
     * Eagerly created, so getInstance never returns null, but the instance is unusable until
     * initDataSource has been called.
     */
    private static PersistenceService ourInstance = new PersistenceService();
    private EntityDataStore<Persistable> dataStore;
    private DatabaseSource source;

    public static PersistenceService getInstance() {

        return ourInstance;
    }


    private PersistenceService() {
    }


    /**
     * Must run before any other method. Until then dataStore and source are null and every query
     * or clearCache call fails with a NullPointerException.
     */
    public void initDataSource(Context context) {
        // The application context is used so that the database source does not hold on to an
        // Activity. The number is passed to requery as the schema version of the Models.DEFAULT
        // model.
        source = new DatabaseSource(context.getApplicationContext(), Models.DEFAULT, 46);
        Configuration configuration = source.getConfiguration();

        dataStore = new EntityDataStore<>(configuration);

    }


    /**
     * Synchronized only against other clearAll calls. The other methods are not synchronized, so
     * they can still run while this deletes.
     */
    public synchronized void clearAll() throws PersistenceException {

        try {
            // The entity cache is cleared first so that entities loaded earlier are not served
            // from memory after their rows are gone.
            getInstance().clearCache();
            // Walks every type registered in Models.DEFAULT, so a newly added entity type is
            // cleared without changing this method.
            for (Type type : Models.DEFAULT.getTypes()) {

                Class classType = type.getClassType();
                //Delete all entities of that Type from the Database
                Scalar deleted = (Scalar) dataStore.delete(classType).get();
                Logger.i(this, "deleted " + deleted.call() + " of type " + type.getName());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(this, e);
            // Any failure stops the loop. Types handled before it stay deleted, and the caller
            // gets a PersistenceException.
            throw new PersistenceException(e);
        }
    }

    public URLResource getURLResource(Long id) {
        return dataStore.select(URLResourceEntity.class).where(URLResourceEntity.LOCAL_ID.eq(id)).get().firstOrNull();
    }


    /**
     * Updates a given set of {@link URLResource}
     *
     * @param resources The resources that are to be updated
     * @return The updated collection
     */
    public List<URLResource> updateResources(List<URLResource> resources) throws PersistenceException {
        return _updateAll(resources);
    }

    /**
     * The unchecked cast assumes the argument is a generated entity implementing Persistable. A
     * plain model object fails with a ClassCastException, which is wrapped in a
     * PersistenceException.
     */
    private <V> V _update(V entity) throws PersistenceException {
        try {
            Persistable entityToUpdate = (Persistable) entity;
            return (V) dataStore.update(entityToUpdate);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

    }

    /**
     * A null or empty collection is returned as given without touching the store, so callers may
     * pass either.
     */
    protected <V extends Collection<T>,T> V _updateAll(V entitiesToUpdate) throws PersistenceException {
        try {
            if (isEmptyOrNull(entitiesToUpdate)) {
                return entitiesToUpdate;
            }
            return (V) dataStore.update((Iterable) entitiesToUpdate);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

    }

    /**
     * A null key returns null instead of being passed to findByKey.
     */
    protected <V extends Persistable, T> V _findByKey(Class<V> clazz, T key) {
        if (key == null) {
            return null;
        }
        return dataStore.findByKey(clazz, key);
    }


    /**
     * A null key collection returns null rather than an empty list, so callers must check for
     * null. resultType is used only for type inference. distinct() keeps duplicate keys from
     * producing repeated rows.
     */
    protected <I, P extends Persistable, K> List<I> _getAllIn(Class<I> resultType, Class<P> type, QueryAttribute<P, K> property, Collection<K> keys) {
        if (keys != null) {
            return ((Result) dataStore.select(type).distinct().where(property.in(keys)).get()).toList();
        }
        return null;
    }

    protected <I, P extends Persistable> List<I> _getAll(Class<I> resultType, Class<P> type) {
        return ((Result) dataStore.select(type).get()).toList();
    }

    /**
     * A null or empty collection is returned unchanged, and nothing is inserted.
     */
    protected <V extends Collection<T>, T> V _saveAll(V entitiesToSave) throws PersistenceException {
        try {
            if (isEmptyOrNull(entitiesToSave)) {
                return entitiesToSave;
            }
            return (V) dataStore.insert((Iterable) entitiesToSave);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Inserts, so an entity that is already stored is not updated here. Use _update for that.
     */
    protected <V> V _save(V entityToSave) throws PersistenceException {
        try {
            Persistable entity = (Persistable) entityToSave;
            return (V) dataStore.insert(entity);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    protected <V> void _delete(V entityToDelete) throws PersistenceException {
        try {
            Persistable entity = (Persistable) entityToDelete;
            dataStore.delete(entity);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * A null or empty collection is a no-op. This overload is picked only for Collection
     * arguments. Class arguments go to the Class overload further down.
     */
    final protected <V extends Collection<T>, T> void _deleteAll(V entitiesToDelete) throws PersistenceException {
        try {

            if (isEmptyOrNull(entitiesToDelete)) {
                return;
            }

            dataStore.delete((Iterable) entitiesToDelete);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    private <V extends Collection<T>, T> boolean isEmptyOrNull(V entities) {
        return entities == null || entities.isEmpty();
    }


    /**
     * Deletes the given list of {@link URLResource}
     *
     * @param resourcesToDelete the {@link URLResource} to delete
     */
    public void deleteResources(List<?> resourcesToDelete) throws PersistenceException {
        _deleteAll(resourcesToDelete);
    }

    public ProgressGroup getProgressGroup(Long progressGroupId) {
        return _findByKey(ProgressGroupEntity.class, progressGroupId);
    }


    public List<ProgressGroup> updateProgressGroups(List<ProgressGroup> progressGroups) throws PersistenceException {
        return _updateAll(progressGroups);
    }

    public void deleteProgressGroups(List<ProgressGroup> progressGroups) throws PersistenceException {

        _deleteAll(progressGroups);
    }

    public List<Training> updateTrainings(List<Training> trainings) throws PersistenceException {

        return _updateAll(trainings);
    }

    public List<Training> saveTrainings(List<Training> trainings) throws PersistenceException {

        return _saveAll(trainings);
    }

    public List<Training> getAllTrainings() throws PersistenceException {
        return _getAll(Training.class, TrainingEntity.class);
    }


    /**
     * Returns all {@link ProgressGroup} matching with one of the given ids
     *
     * @param progressGroupIds represents the ids
     * @return all found entities
     */
    public List<ProgressGroup> getProgressGroups(List<Long> progressGroupIds) {
        return _getAllIn(ProgressGroup.class, ProgressGroupEntity.class, ProgressGroupEntity.ID, progressGroupIds);
    }

    /**
     * Returns all {@link ProgressGroup} that are currently stored
     *
     * @return
     */
    public List<ProgressGroup> getAllProgressGroups() {
        return ((Result) dataStore.select(ProgressGroupEntity.class).get()).toList();
    }


    /**
     * Saves a set of {@link ProgressGroup} objects
     *
     * @param progressGroups to be saved
     */
    public List<ProgressGroup> saveProgressGroups(List<ProgressGroup> progressGroups) throws PersistenceException {
        // pre-process to make sure models processed in correct order
        if (CollectionUtil.isNotEmpty(progressGroups) && progressGroups.size() > 1) {
            List<ProgressGroup> sortedGroups = new ArrayList<>(progressGroups.size());
            // Starts at null, so the first pass finds the last group of the chain.
            Long nextId = null;
            ProgressGroup nextGroup = null;

            // Each pass finds the group whose nextId is the id found in the previous pass, so the
            // chain is walked backwards. For A->B, B->C and C->null, the passes pick C, then B,
            // then A.
            for (int i = 0; i < progressGroups.size(); i++) {
                nextGroup = null;
                // scan for model with correct nextId
                for (ProgressGroup pg : progressGroups) {

                    // Objects.equals is used because nextId is null for the first match and ids
                    // may be boxed Longs.
                    if (Objects.equals(pg.getNextId(), nextId)) {
                        nextGroup = pg;
                        break;
                    }
                }
                // The chain is broken or has no last group, so the scan stops early.
                if (nextGroup == null) {
                    break;
                }
                // Inserting at index 0 turns the backward walk into forward order. The example
                // gives [A, B, C].
                sortedGroups.add(0, nextGroup);
                nextId = nextGroup.getId();
            }
            // The sorted list is used only if every group was reached. A broken chain, a cycle, or
            // groups from several chains leave the original order unchanged.
            if (sortedGroups.size() == progressGroups.size()) {
                progressGroups = sortedGroups;
            }
        }
        return _saveAll(progressGroups);
    }


    /**
     * Saves a set of {@link URLResource} objects
     *
     * @param resources resources to be saved
     * @throws PersistenceException if this operation fails
     */
    public List<URLResource> saveResources(List<URLResource> resources) throws PersistenceException {
        return _saveAll(resources);
    }

    public void delete(Training training) throws PersistenceException {
        _delete(training);
    }

    /**
     * Get the {@link Training} that matches the given id or null if not found
     *
     * @param trainingID represents the id of the {@link Training} to find
     * @return the found {@link Training}
     */
    public Training getTraining(Long trainingID) {
        return _findByKey(TrainingEntity.class, trainingID);
    }

    public TrainingInfo getTrainingInfo(Long trainingInfoId) {
        return _findByKey(TrainingInfoEntity.class, trainingInfoId);
    }

    /**
     * Returns all {@link URLResource} matching with one of the given ids
     *
     * @param localIds represents the ids
     * @return all found entities
     */
    public List<URLResource> getURLResources(List<Long> localIds) {
        return _getAllIn(URLResource.class, URLResourceEntity.class, URLResourceEntity.LOCAL_ID, localIds);
    }


    /**
     * Clears requery's in-memory entity cache only. The stored rows are kept.
     */
    public void clearCache() {
        source.getConfiguration().getCache().clear();
    }

    /**
     * Given a list of referenceIds a list of matching {@link LearningCard} is returned
     *
     * @param referenceIds candidates to match
     * @return the matching {@link LearningCard} or null if no ids are given
     */
    public List<LearningCard> getLearningCardsByReferenceIds(List<Long> referenceIds) {
        return _getAllIn(LearningCard.class, LearningCardEntity.class, LearningCardEntity.REFERENCE_ID, referenceIds);
    }

    public LearningCard getLearningCard(Long id) {
        return _findByKey(LearningCardEntity.class, id);
    }

    /**
     * Returns the first matching {@link LearningCard}
     * with the given reference
     */
    public LearningCard getLearningCardByReferenceId(long referenceId) {
        // If several cards share the reference id, which one is returned is not defined by this
        // query.
        return dataStore.select(LearningCardEntity.class).where(LearningCardEntity.REFERENCE_ID.equal(referenceId)).get().firstOrNull();
    }

    /**
     * Returns the current user or null if not set
     *
     * @return
     */
    public User getCurrentUser() {
        // If more than one user is flagged current, an arbitrary one of them is returned.
        return dataStore.select(UserEntity.class).where(UserEntity.CURRENT_USER.equal(true)).get().firstOrNull();
    }

    /**
     * Returns true if a current user is set else false
     *
     * @return
     */
    public boolean isCurrentUserSet() {
        // Counts in the database instead of loading the user.
        return dataStore.count(UserEntity.class).where(UserEntity.CURRENT_USER.equal(true)).get().value() > 0;
    }

    /**
     * Only builds the entity. It is not stored until save is called.
     */
    public LearningCardEvent createLearningCardEvent(Long referenceId, long startTime, long duration, boolean correct, LearningCardEventType type) {
        LearningCardEvent learningCardEvent = new LearningCardEventEntity();
        learningCardEvent.setLearningCardEventType(type);
        learningCardEvent.setCorrect(correct);
        learningCardEvent.setStartTime(startTime);
        learningCardEvent.setDuration(duration);
        learningCardEvent.setReferenceId(referenceId);
        return learningCardEvent;
    }

    public LearningCardEvent save(LearningCardEvent learningCardEvent) throws PersistenceException {
        return _save(learningCardEvent);
    }

    public User save(User user) throws PersistenceException {
        return _save(user);
    }

    public void delete(User user) throws PersistenceException {
        _delete(user);
    }

    public User update(User user) throws PersistenceException {
        return _update(user);
    }

    /**
     * Deletes all LearningCards related training resources
     */
    public void deleteTrainings() throws PersistenceException {
        // TrainingEntity.class is a Class, not a Collection, so this calls the Class overload and
        // deletes every row of the type.
        _deleteAll(TrainingEntity.class);

        _deleteAll(URLResourceEntity.class);
        _deleteAll(TrainingInfoEntity.class);
        _deleteAll(ProgressGroupEntity.class);

        _deleteAll(LearningCardEntity.class);
        _deleteAll(AnswerOptionEntity.class);
        _deleteAll(CompanyEntity.class);
    }

    /**
     * Deletes all rows of the given entity class and returns the number of deleted rows.
     */
    private <T extends Persistable> Integer _deleteAll(Class<T> tClass) throws PersistenceException {
        try {
            Integer scalar = dataStore.delete(tClass).get().value();
            Logger.i(this, "Deleting " + scalar + " entries of type " + tClass.getSimpleName());
            return scalar;
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    public List<LearningCard> getLearningCardsId(List<Long> learningCardIds) {
        return _getAllIn(LearningCard.class, LearningCardEntity.class, LearningCardEntity.ID, learningCardIds);
    }

    /**
     * Deletes a set of learningcards
     *
     * @param learningCards
     * @throws PersistenceException
     */
    public void deleteLearningCards(List<LearningCard> learningCards) throws PersistenceException {
        _deleteAll(learningCards);
    }

    /**
     * Saves a set of learningcards
     *
     * @param learningCards
     * @throws PersistenceException
     */
    public List<LearningCard> saveLearningCards(List<LearningCard> learningCards) throws PersistenceException {
        return _saveAll(learningCards);
    }

    /**
     * Returns the group whose nextId points at the given group, or null for the first group of a
     * chain.
     */
    public ProgressGroup getPrevious(ProgressGroup progressGroup) {
        return dataStore.select(ProgressGroupEntity.class).where(ProgressGroupEntity.NEXT_ID.equal(progressGroup.getId())).get().firstOrNull();
    }

    /**
     * Same condition as getPrevious, but counted so that no entity is loaded.
     */
    public boolean hasPrevious(ProgressGroup progressGroup) {
        return dataStore.count(ProgressGroupEntity.class).where(ProgressGroupEntity.NEXT_ID.equal(progressGroup.getId())).get().value() > 0;
    }

    /**
     * Selects cards of the group whose learned flag is false. Cards whose learned value is NULL do
     * not match equal(false).
     */
    public List<LearningCard> getUnCompletedLearningCards(ProgressGroup group) {
        return ((Result) dataStore.select(LearningCardEntity.class).
                where(LearningCardEntity.PROGRESS_GROUP_ID.equal(group.getId()))
                .and(LearningCardEntity.LEARNED.equal(false))
                .get())
                .toList();
    }

    public ProgressGroup update(ProgressGroup group) throws PersistenceException {
        return _update(group);
    }

    /**
     * Returns the last ProgressGroup that is the ProgressGroupEntity {@link ProgressGroupEntity#nextId}
     * is NULL.
     *
     * @param training
     * @return
     */
    public ProgressGroup getLastGroup(Training training) {
        return dataStore.select(ProgressGroupEntity.class)
                .where(ProgressGroupEntity.TRAINING_ID.equal(training.getId())
                        .and(ProgressGroupEntity.NEXT_ID.isNull()))
                .get()
                .firstOrNull();
    }

    /**
     * Returns all Learningcards that have their dirty flag set i.e.
     * {@link LearningCard#setDirty(boolean)} is true
     *
     * @return
     */
    public List<LearningCard> getDirtyLearningCards() {
        return ((Result) dataStore.select(LearningCardEntity.class).where(LearningCardEntity.DIRTY.eq(true)).get()).toList();
    }

    /**
     * Save the given list of {@link AnswerOption}
     *
     * @param answerOptions
     */
    public List<? extends AnswerOption> saveAnswerOptions(List<? extends AnswerOption> answerOptions) throws PersistenceException {
        return _saveAll(answerOptions);
    }

    /**
     * Returns all {@link URLResource} that are stored in the Database
     *
     * @return
     */
    public List<URLResource> getAllResources() {
        return ((Result) dataStore.select(URLResourceEntity.class).get()).toList();
    }

    /**
     * Updates a {@link LearningCard} object
     *
     * @param learningCard
     */
    public LearningCard update(LearningCard learningCard) throws PersistenceException {
        return _update(learningCard);
    }

    /**
     * Save a list of {@link DuelRound} in the database
     */
    public List<DuelRound> saveDuelRounds(List<DuelRound> duelRounds) throws PersistenceException {
        return _saveAll(duelRounds);
    }

    /**
     * Saves a list of DuelChallenges
     *
     * @param duelChallenges
     */
    public void saveDuelChallenges(List<DuelChallenge> duelChallenges) throws PersistenceException {
        _saveAll(duelChallenges);
    }

    public void deleteAllDuelChallenges() throws PersistenceException {
        _deleteAll(DuelChallengeEntity.class);
    }

    public List<DuelChallenge> getAllDuelChallenges() {
        return _getAll(DuelChallenge.class, DuelChallengeEntity.class);
    }

    /**
     * Gets the {@link DuelChallenge} matching with the given duelChallengeId
     *
     * @param duelChallengeId
     * @return
     */
    public DuelChallenge getDuelChallenge(long duelChallengeId) {
        return _findByKey(DuelChallengeEntity.class, duelChallengeId);
    }

    /**
     * Creates a {@link FinalExamResult} object of the given params
     *
     * @param training
     * @param correctAnswerCount
     * @param percentage
     * @param completionTime
     * @return
     */
    public FinalExamResult createFinalExamResult(Training training, int correctAnswerCount, float percentage, long completionTime) {
        // Only builds the entity. Use save to store it.
        FinalExamResult result = new FinalExamResultEntity();
        result.setTrainingId(training.getId());
        result.setCompletionTime(completionTime);
        result.setCorrectCount(correctAnswerCount);
        result.setPercentage(percentage);
        return result;
    }

    /**
     * Saves a {@link FinalExamResult}
     *
     * @param finalExamResult
     */
    public void save(FinalExamResult finalExamResult) throws PersistenceException {
        _save(finalExamResult);
    }

    /**
     * Get the maximum percentage value for a given training
     *
     * @param training
     * @return
     */
    public Float getMaxPercentage(Training training) {
        // An aggregate query returns one row even when no result matches. In that case the value
        // is null, so callers can receive null from either branch.
        Tuple tuple = dataStore.select(FinalExamResultEntity.PERCENTAGE.max()).where(FinalExamResultEntity.TRAINING_ID.equal(training.getId())).get().firstOrNull();
        if (tuple == null) {
            return null;
        }
        return tuple.get(0);
    }

    /**
     * Deleted a {@link URLResource} object
     *
     * @param urlResource
     * @throws PersistenceException
     */
    public void deleteResource(URLResource urlResource) throws PersistenceException {
        _delete(urlResource);
    }

    /**
     * Saves the given URLResource
     *
     * @param urlResource
     * @throws PersistenceException
     */
    public void save(URLResource urlResource) throws PersistenceException {
        _save(urlResource);
    }

    /**
     * Updates a Training object
     *
     * @param training
     * @throws PersistenceException
     */
    public void update(Training training) throws PersistenceException {
        _update(training);
    }

    /**
     * Returns all stored {@link FinalExamResult} objects
     *
     * @return
     */
    public List<FinalExamResult> getFinalExamResults() {
        return ((Result) dataStore.select(FinalExamResultEntity.class).distinct().get()).toList();
    }

    /**
     * Deleted the given FinalExamResults
     *
     * @param finalExamResults
     * @throws PersistenceException
     */
    public void deleteFinalExamResults(List<FinalExamResult> finalExamResults) throws PersistenceException {
        _deleteAll(finalExamResults);
    }

    /**
     * Returns the local file paths of all stored resources
     *
     * @return
     */
    public Set<String> getLocalResourcePaths() {
        // Selects only the file path column instead of whole entities.
        Result<Tuple> result = dataStore.select(URLResourceEntity.FILE_PATH).from(URLResourceEntity.class).get();
        // TreeSet collapses duplicate paths and returns them in sorted order.
        final Set<String> paths = new TreeSet<>();

        result.each(new Consumer<Tuple>() {
            @Override
            public void accept(Tuple tuple) {
                // Resources without a stored file path are skipped.
                if (tuple == null || tuple.get(0) == null) {
                    return;
                }

                paths.add(tuple.get(0).toString());
            }
        });


        return paths;
    }


    /**
     * @param id
     * @param chatId
     * @param text
     * @param creationDate
     * @param sender
     * @param senderId
     * @return
     */
    public ChatMessage createChatMessage(Long id, Long chatId, String text, Long creationDate, String sender, URL profileImage, Long senderId) {
        ChatMessage message = new ChatMessageEntity();
        message.setId(id);
        message.setChatId(chatId);
        message.setText(text);
        message.setCreationDate(creationDate);
        message.setSender(sender);
        message.setProfileImage(profileImage);
        message.setSenderId(senderId);
        return message;
    }

    /**
     * Returns true if a training with the id of training can be found else false
     *
     * @param otherTraining
     * @return
     */
    public boolean isTrainingAvailable(Training otherTraining) {
        // Compares by id only, so a different instance with the same id counts as available.
        return dataStore.count(TrainingEntity.class).where(TrainingEntity.ID.equal(otherTraining.getId())).get().value() > 0;
    }


    /**
     * Deletes the {@link DuelChallenge} with the given challengeId
     *
     * @param challengeId
     * @throws PersistenceException
     */
    public void deleteDuelChallenge(Long challengeId) throws PersistenceException {
        try {
            // findByKey returns null when no challenge has this id, and that null is passed on to
            // _delete.
            DuelChallenge toDelete = dataStore.findByKey(DuelChallengeEntity.class, challengeId);
            _delete(toDelete);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

    }

    /**
     * Saves a given {@link DuelChallenge}
     *
     * @param other
     * @throws PersistenceException
     */
    public void save(DuelChallenge other) throws PersistenceException {
        _save(other);
    }


    /**
     * Deleted a list of {@link DuelRound} objects
     *
     * @param duelRounds
     * @throws PersistenceException
     */
    public void deleteDuelRounds(List<DuelRound> duelRounds) throws PersistenceException {
        _deleteAll(duelRounds);
    }

    /**
     * Updates the given Duel Challenge
     * @param changedChallenge
     * @throws PersistenceException
     */
    public void update(DuelChallenge changedChallenge) throws PersistenceException {
        _update(changedChallenge);
    }


    /**
     * Updates the list of given DuelRounds
     *
     * @param duelRounds
     * @throws PersistenceException
     */
    public void updateDuelRounds(List<DuelRound> duelRounds) throws PersistenceException {
        _updateAll(duelRounds);
    }

    /**
     * Returns all {@link LearningCardEvent} of that match the type param
     *
     * @param type
     * @return
     */
    public List<LearningCardEvent> getAllLearningCardEvents(LearningCardEventType type) {
        return ((Result) dataStore.select(LearningCardEventEntity.class).where(LearningCardEventEntity.LEARNING_CARD_EVENT_TYPE.eq(type)).get()).toList();
    }

    public void deleteHistoryEvents(List<LearningCardEvent> unsavedEvents) throws PersistenceException {
        _deleteAll(unsavedEvents);
    }

    /**
     * Saves the given set of {@link LearningCardEvent}
     *
     * @param unsavedEvents
     */
    public void saveHistoryEvents(List<LearningCardEvent> unsavedEvents) throws PersistenceException {
        _saveAll(unsavedEvents);
    }

    /**
     * Deletes the given {@link URLResource}
     *
     * @param urlResource
     * @throws PersistenceException
     */
    public void delete(URLResource urlResource) throws PersistenceException {
        _delete(urlResource);
    }
}
