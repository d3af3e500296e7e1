package com.ixberia.iom_learning_lib.persistence.converter;

import io.requery.Converter;
import io.requery.Nullable;

import java.util.List;

/**
 * Provides conversion methods of string list collection representation and a list of {@code Long} values.
 * <p>
 * Wraps around {@link ConverterUtil} to provide convenient conversion methods. String representation of the collection consists of the values
 * separated by a hash.
 *
 */
public class LongListConverter implements Converter<List<Long>, String> {

    @Override
    @SuppressWarnings("unchecked")
    public Class<List<Long>> getMappedType() {
        return (Class<List<Long>>) (Class<?>) List.class;
    }

    @Override
    public Class<String> getPersistedType() {
        return String.class;
    }

    @Nullable
    @Override
    public Integer getPersistedSize() {
        return null;
    }

    @Override
    public String convertToPersisted(List<Long> value) {
        return ConverterUtil.collectionToString(value, new ConverterUtil.ToStringConverter<Long>() {
            @Override
            public String convertToString(Long item) {
                if (item != null) {
                    // A null element is returned as null, and collectionToString then writes it as
                    // the text "null". That text fails Long.parseLong when read back.
                    return String.valueOf(item);
                }
                return null;
            }
        });
    }

    @Override
    public List<Long> convertToMapped(Class<? extends List<Long>> type, String value) {
        // Unlike ListConverter, a null column maps to null here. An empty string still maps to an
        // empty list.
        if (value != null) {
            return ConverterUtil.fromStringToIds(value, new ConverterUtil.FromStringConverter<Long>() {

                @Override
                public Long fromStringTo(String value) {
                    // This is never null here, because fromStringToIds passes only non-empty
                    // pieces.
                    if (value != null) {
                        return Long.parseLong(value);
                    }
                    return null;
                }
            });
        }
        return null;
    }
}
