/*
 * Persists a progress group list as hash-joined IDs: the base converter joins convertToString
 * output, splits stored text, parses each part with fromStringTo and loads groups through
 * getByIds.
 */
package com.ixberia.iom_learning_lib.persistence.converter;

import com.ixberia.iom_learning_lib.model.training.ProgressGroup;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import java.util.List;

/**
 * Provides conversion methods of {@link ProgressGroup} to String and back.
 *
 */
public class ProgressGroupConverter extends ListConverter<ProgressGroup, Long> {

    @Override
    public String convertToString(ProgressGroup item) {
        return item.getId().toString();
    }

    @Override
    public Long fromStringTo(String value) {
        // Empty parts are skipped before this call; a non-numeric part throws
        // NumberFormatException.
        return Long.parseLong(value);
    }

    @Override
    protected List<ProgressGroup> getByIds(List<Long> ids) {
        return PersistenceService.getInstance().getProgressGroups(ids);
    }
}
