package com.ixberia.iom_learning_lib.persistence.converter;

import androidx.core.util.Pair;

import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.model.IdHolder;

import io.requery.Persistable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Provides  Utility methods for conversion of object references to String representation and back.
 *
 */
public final class ConverterUtil {

    /**
     * Separator used both between ID and class name in a single reference and between items in a
     * list, so neither part may itself contain a hash.
     */
    public static final String DELIMITER = "#";
    private static final FromStringConverter<Long> ID_HOLDER_FROM_STRING_CONVERTER = new FromStringConverter<Long>() {

        @Override
        public Long fromStringTo(String value) {
            return Long.parseLong(value);
        }
    };
    private static final ToStringConverter<IdHolder> ID_HOLDER_TO_STRING_CONVERTER = new ToStringConverter<IdHolder>() {

        @Override
        public String convertToString(IdHolder item) {
            return item.getId().toString();
        }
    };

    // Private constructor to prevent instantiation from any where
    private ConverterUtil() {
    }

    /**
     * Converts an entity to unique string representation.
     * String representation consists of the entity ID and the entity class binary name divided by a hash.
     * Can be reversed by {@code fromString} method of the same class.
     *
     * @param obj entity object to convert
     * @return String representation of the entity or {@code null} is entity is {@code null}
     */
    public static String convertToString(IdHolder obj) {
        // For example an entity with ID 42 of class a.b.Card becomes "42#a.b.Card". A null ID
        // yields "null#...", which fromString cannot parse back.
        return obj != null ? obj.getId() + DELIMITER + obj.getClass().getName() : null;
    }

    /**
     * Parses the entity ID and class from string representation created by {@code convertToString} of the same class.
     * If conversion fails for some reason {@code null} is returned.
     *
     * @param clazz <T> entity class
     * @param ref   String representation of the entity
     * @return pair of entity ID and entity class
     */
    public static <T extends Persistable> Pair<Long, Class<T>> fromString(Class<T> clazz, String ref) {
        // The clazz argument is never consulted; the class comes only from the string. A null ref
        // throws here, before the try, instead of returning null.
        String[] components = ref.split(DELIMITER);
        try {
            // A missing hash throws ArrayIndexOutOfBoundsException and a non-numeric ID throws
            // NumberFormatException; both are caught, logged and turned into a null return. The
            // cast to Class<T> is unchecked, so a mismatched class is not detected here.
            return new Pair<>(Long.valueOf(components[0]), (Class<T>) Class.forName(components[1]));
        } catch (Exception e) {
            Logger.e(ConverterUtil.class, e);
        }
        return null;
    }

    /**
     * Parses a string in certain format (entities ids separated by a hash) into a list of {@code Long} as is most entities IDs
     *
     * @param ids    String to parse
     * @return List of parsed IDs
     */
    public static List<Long> fromStringToIds(String ids) {
        return fromStringToIds(ids, ID_HOLDER_FROM_STRING_CONVERTER);
    }

    /**
     * Parses a string in certain format (object references separated by a hash) into a list of {@code T}
     *
     * @param str       String to parse
     * @param converter converter used for conversion
     * @return List of parsed objects
     */
    public static <T> List<T> fromStringToIds(String str, FromStringConverter<T> converter) {
        // Null or empty input yields an empty mutable list rather than null, so callers can
        // iterate without a null check.
        if (str != null && !str.isEmpty()) {
            String[] strs = str.split(DELIMITER);
            List<T> objects = new ArrayList<>(strs.length);
            for (String s : strs) {
                // Skips empty pieces, for example from "1##2". Trailing delimiters are already
                // dropped by split. A piece the converter cannot parse propagates its exception to
                // the caller.
                if (s != null && !s.isEmpty()) {
                    objects.add(converter.fromStringTo(s));
                }
            }
            return objects;
        } else {
            return new LinkedList<>();
        }
    }

    /**
     * Converts a collection of entities to string representation formatted as entity IDs separated by a hash
     *
     * @param ids           entity collection to convert
     * @return String list representation
     */
    public static <T extends IdHolder> String collectionToString(Collection<T> ids) {
        return collectionToString(ids, ID_HOLDER_TO_STRING_CONVERTER);
    }

    /**
     * Converts a collection of {@code T} to string representation formatted as object references separated by a hash
     *
     * @param collection objects collection to convert
     * @param converter  converter used for conversion
     *
     * @return String list representation
     */
    public static <T, V extends T> String collectionToString(Collection<V> collection, ToStringConverter<T> converter) {
        // Null or empty collections produce null, not "", so an empty list and a null list persist
        // identically and both read back as an empty list.
        if (collection != null && !collection.isEmpty()) {
            final StringBuilder result = new StringBuilder();
            boolean first = true;

            for (T o : collection) {
                if (first) {
                    first = false;
                } else {
                    result.append(DELIMITER);
                }
                // Whatever the converter returns is appended as is; a null result becomes the text
                // "null".
                result.append(converter.convertToString(o));
            }
            return result.toString();
        } else {
            return null;
        }
    }

    /**
     * Converts one delimited piece back into a value. It is only called with non-empty strings.
     */
    public interface FromStringConverter<T> {
        T fromStringTo(String value);
    }

    /**
     * Converts one item into the text placed between delimiters. The result must not contain the
     * delimiter.
     */
    public interface ToStringConverter<T> {
        String convertToString(T item);
    }
}
