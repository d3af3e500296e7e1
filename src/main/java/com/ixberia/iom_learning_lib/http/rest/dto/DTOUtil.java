/*
 * Converts model objects into REST DTOs through static helpers. Each public wrap method picks a
 * private Converter and passes it to the generic wrap or wrapCollection, which return null for
 * null input instead of converting it. Final exam results also wrap their history events
 * recursively.
 */
package com.ixberia.iom_learning_lib.http.rest.dto;

import com.ixberia.iom_learning_lib.model.tracking.LearningCardEvent;
import com.ixberia.iom_learning_lib.model.training.FinalExamResult;
import com.ixberia.iom_learning_lib.model.training.LearningCard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Utility class for DTO wrapping.
 */
public class DTOUtil {

    private DTOUtil() {
        // Only static api available
    }

    /**
     * Returns null, not an empty list, for a null collection, and keeps the iteration order. Each
     * converter here dereferences its argument, so a null element throws NullPointerException.
     */
    protected static <T, V> List<V> wrapCollection(final Collection<T> collection, final Converter<T, V> objectConverter) {
        if (collection != null) {
            // The list is presized to the source size, since conversion is strictly one-to-one.
            final List<V> converted = new ArrayList<>(collection.size());
            for (T object : collection) {
                converted.add(objectConverter.convert(object));
            }
            return converted;
        } else {
            return null;
        }
    }

    protected static <T, V> V wrap(final T object, final Converter<T, V> converter) {
        if (object != null) {
            return converter.convert(object);
        } else {
            return null;
        }
    }

    public static List<DTOLearningCardHistoryEvent> wrap(Collection<LearningCardEvent> events) {
        return wrapCollection(events, learningCardEventConverter);
    }

    public static DTOLearningCardResult wrap(LearningCard learningCard) {
        return wrap(learningCard, learningCardResultConverter);
    }

    /**
     * This needs a distinct name because a wrap overload taking a Collection<LearningCard> would
     * erase to the same signature as wrap(Collection<LearningCardEvent>).
     */
    public static List<DTOLearningCardResult> wrapLearningCards(Collection<LearningCard> learningCard) {
        return wrapCollection(learningCard, learningCardResultConverter);
    }

    public static DTOFinalExamResult wrap(FinalExamResult finalExamResult) {
        return wrap(finalExamResult, finalExamResultConverter);
    }

    public static List<DTOFinalExamResult> wrapFinalExamResults(Collection<FinalExamResult> finalExamResults) {
        return wrapCollection(finalExamResults, finalExamResultConverter);
    }

    private interface Converter<T, V> {
        public V convert(T object);
    }

    /**
     * The converters are stateless static instances that are set up when the class loads, before
     * any static method can run.
     */
    private static Converter<LearningCard, DTOLearningCardResult> learningCardResultConverter = new Converter<LearningCard, DTOLearningCardResult>() {
        @Override
        public DTOLearningCardResult convert(LearningCard object) {
            return new DTOLearningCardResult(object);
        }
    };
    private static Converter<LearningCardEvent, DTOLearningCardHistoryEvent> learningCardEventConverter = new Converter<LearningCardEvent, DTOLearningCardHistoryEvent>() {
        @Override
        public DTOLearningCardHistoryEvent convert(LearningCardEvent object) {
            return new DTOLearningCardHistoryEvent(object);
        }
    };
    private static Converter<FinalExamResult, DTOFinalExamResult> finalExamResultConverter = new Converter<FinalExamResult, DTOFinalExamResult>() {
        @Override
        public DTOFinalExamResult convert(FinalExamResult object) {
            // The history events go through wrap(Collection), so a null event list gives the DTO a
            // null history rather than an empty one.
            return new DTOFinalExamResult(object.getTrainingId(), object.getCompletionTime(), object.getPercentage(), wrap(object.getHistoryEvents()));
        }
    };
}
