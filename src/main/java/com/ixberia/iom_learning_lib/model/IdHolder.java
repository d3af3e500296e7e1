/*
 * Shared requery superclass giving each entity that extends it a Long primary key field named id.
 */
package com.ixberia.iom_learning_lib.model;

import io.requery.Key;
import io.requery.Superclass;

@Superclass
public abstract class IdHolder implements IdHolderInterface
{
    @Key
    protected Long id;
}
