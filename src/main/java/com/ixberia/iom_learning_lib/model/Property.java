/*
 * Maps a string key to a string value stored in column "val". Numeric setters store the number's
 * text, and the getters parse that text back into a number.
 */
package com.ixberia.iom_learning_lib.model;

import io.requery.Column;
import io.requery.Entity;
import io.requery.Key;
import io.requery.Transient;

@Entity
public abstract class Property
{
    @Key
    protected String key;
    /**
     * Stored in column "val"; null values are refused on insert.
     */
    @Column( name = "val", nullable = false )
    protected String value;

    public abstract String getKey();
    public abstract void setKey( String key );

    public abstract String getValue();
    protected abstract void setValue( String value );

    // Cast setters to String
    @Transient
    protected void setValue( Number value )
    {
        setValue( String.valueOf( value ) );
    }

    public void setValue( double value )
    {
        // The cast selects the Number overload, which stores the text of the number: setValue(2.5)
        // stores "2.5" and setValue(7) stores "7".
        setValue( (Number) Double.valueOf( value ) );
    }

    public void setValue( int value )
    {
        setValue( (Number) Integer.valueOf( value ) );
    }

    @Transient
    public Integer getIntValue()
    {
        // Integer.parseInt throws NumberFormatException on text such as "2.5" or "7.0"; a null
        // value gives null instead.
        return getValue() != null ? Integer.parseInt( getValue() ) : null;
    }

    @Transient
    public Double getDoubleValue()
    {
        return getValue() != null ? Double.parseDouble( getValue() ) : null;
    }
}
