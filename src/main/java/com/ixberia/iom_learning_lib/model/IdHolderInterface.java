/*
 * Declares a Long primary key, read and written through getId and setId, for interface-based
 * entities.
 */
package com.ixberia.iom_learning_lib.model;

import io.requery.Key;
import io.requery.Superclass;

@Superclass
public interface IdHolderInterface
{
    @Key
    Long getId();
    void setId(Long id);
}
