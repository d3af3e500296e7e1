package com.ixberia.iom_learning_lib.persistence.converter;

import io.requery.Converter;

import java.util.List;

/**
 * Provides conversion methods of string list collection representation and it's entity objects.
 * <p>
 * Wraps around {@link ConverterUtil} to provide convenient conversion methods. String representation of the collection consists of entity objects identifiers
 * separated by a hash.
 *
 */
public abstract class ListConverter<T, V> implements Converter<List<T>, String>, ConverterUtil.ToStringConverter<T>, ConverterUtil.FromStringConverter<V> {

    @Override
    @SuppressWarnings("unchecked")
    public Class<List<T>> getMappedType() {
        // The double cast is needed because List<T>.class cannot be written; at runtime the type
        // is just List.
        return (Class<List<T>>) (Class<?>) List.class;
    }

    @Override
    public Class<String> getPersistedType() {
        return String.class;
    }

    @Override
    public Integer getPersistedSize() {
        // Null means no size limit is declared for the persisted column.
        return null;
    }

    @Override
    public String convertToPersisted(List<T> value) {
        // This converter also supplies the per-item string form, which subclasses implement.
        return ConverterUtil.collectionToString(value, this);
    }

    @Override
    public List<T> convertToMapped(Class<? extends List<T>> type, String value) {
        // A null or empty column yields an empty ID list, so getByIds is still called, with no
        // IDs.
        return getByIds(ConverterUtil.fromStringToIds(value, this));
    }

    protected abstract List<T> getByIds(List<V> ids);

}
