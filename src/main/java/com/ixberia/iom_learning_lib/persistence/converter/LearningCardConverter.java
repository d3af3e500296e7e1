/*
 * Persists a learning card list as hash-joined IDs: the base converter joins convertToString
 * output, splits stored text, parses each part with fromStringTo and loads cards through getByIds.
 */
package com.ixberia.iom_learning_lib.persistence.converter;

import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import java.util.List;

/**
 * Provides conversion methods of {@link LearningCard} to String and back.
 *
 */
public class LearningCardConverter extends ListConverter<LearningCard, Long> {

    @Override
    public String convertToString(LearningCard item) {
        return item.getId().toString();
    }

    @Override
    public Long fromStringTo(String value) {
        return Long.parseLong(value);
    }

    @Override
    protected List<LearningCard> getByIds(List<Long> ids) {
        // Receives an empty list when the stored string is null or empty.
        return PersistenceService.getInstance().getLearningCardsId(ids);
    }

}
