package com.ixberia.iom_learning_lib.persistence.converter;

import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import java.util.List;

/**
 * Provides conversion of string list representation of remote resources URLs.
 * <p>
 * List of URLs of the structure {@code URLResource} is represented as string list of the {@code URLResource#localId}
 * of appropriate {@code URLResource} structures.
 */
public class URLResoureceListConverter extends ListConverter<URLResource, Long> {

    @Override
    public String convertToString(URLResource item) {
        // The stored key is the local ID, not the remote ID. String.valueOf keeps a null local ID
        // as "null", which parseLong rejects on read.
        return String.valueOf(item.getLocalId());
    }

    @Override
    public Long fromStringTo(String value) {
        return Long.parseLong(value);
    }

    @Override
    protected List<URLResource> getByIds(List<Long> ids) {
        // The lookup must use local IDs, to match the key written by convertToString.
        return PersistenceService.getInstance().getURLResources(ids);
    }
}
