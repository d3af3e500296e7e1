package com.ixberia.iom_learning_lib.http.rest.dto;

import java.io.Serializable;

/**
 * DTO Wrapper class.
 *
 * @param <T>
 *            the type of the wrapped object
 */
public abstract class DTOWrapper<T> implements Serializable {

    /**
     * Generated serial version UID
     */
    private static final long serialVersionUID = 5683716418862446113L;
    /**
     * The wrapped object.
     */
    private final T object;

    /**
     * Constructor for the wrapper.
     *
     * @param object
     *            the object to wrap
     */
    public DTOWrapper(final T object) {
        // The wrapped object may be null; no check is made here.
        this.object = object;
    }

    /**
     * Returns the wrapped object.
     *
     * @return wrapped object
     */
    protected T getObject() {
        // Protected so only subclasses decide how the wrapped object is exposed.
        return object;
    }

}
