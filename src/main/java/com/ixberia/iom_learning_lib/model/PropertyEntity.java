/*
 * Concrete persistable form of Property. The static KEY and VALUE descriptors tell requery how to
 * read and write the key and value fields and each field's PropertyState slot, and $TYPE gathers
 * them under the entity name "Property". Each instance owns an EntityProxy built from $TYPE, and
 * the public accessors go through that proxy; the anonymous Property objects touch the fields
 * directly and are what the proxy uses underneath. Static fields initialize top to bottom, so KEY
 * and VALUE must stay above $TYPE, which reads them.
 */
package com.ixberia.iom_learning_lib.model;

import io.requery.Persistable;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

public class PropertyEntity extends Property implements Persistable
{
    /**
     * Primary-key descriptor for column "key". It is not generated, so the key comes from setKey
     * rather than from the database, and it is marked nullable at this level.
     */
    public static final StringAttribute<PropertyEntity, String> KEY = new AttributeBuilder<PropertyEntity, String>( "key", String.class )//
            .setProperty( new io.requery.proxy.Property<PropertyEntity, String>()
            {
                @Override
                public String get( final PropertyEntity entity )
                {
                    // Reads the field directly. Requery calls this beneath the proxy, so routing
                    // it through getKey would loop back into the proxy.
                    return entity.key;
                }

                @Override
                public void set( final PropertyEntity entity, final String value )
                {
                    entity.key = value;
                }
            } ) //
            .setPropertyName( "key" ) //
            .setPropertyState( new io.requery.proxy.Property<PropertyEntity, PropertyState>()
            {
                // Gives requery the slot where it records whether the key is loaded, modified or
                // still to be fetched on this instance.
                @Override
                public PropertyState get( final PropertyEntity entity )
                {
                    return entity.$key_state;
                }

                @Override
                public void set( final PropertyEntity entity, final PropertyState value )
                {
                    entity.$key_state = value;
                }
            } ) //
            .setKey( true ) //
            .setGenerated( false ) //
            .setReadOnly( false ) //
            .setLazy( false ) //
            .setNullable( true ) //
            .setUnique( false ) //
            .buildString();

    public static final StringAttribute<PropertyEntity, String> VALUE = new AttributeBuilder<PropertyEntity, String>( "val", String.class )//
            .setProperty( new io.requery.proxy.Property<PropertyEntity, String>()
            {
                @Override
                public String get( final PropertyEntity entity )
                {
                    return entity.value;
                }

                @Override
                public void set( final PropertyEntity entity, final String value )
                {
                    entity.value = value;
                }
            } ) //
            .setPropertyName( "value" ) //
            .setPropertyState( new io.requery.proxy.Property<PropertyEntity, PropertyState>()
            {
                @Override
                public PropertyState get( final PropertyEntity entity )
                {
                    return entity.$value_state;
                }

                @Override
                public void set( final PropertyEntity entity, final PropertyState value )
                {
                    entity.$value_state = value;
                }
            } ) //
            .setGenerated( false ) //
            .setReadOnly( false ) //
            .setLazy( false ) //
            .setNullable( false ) //
            .setUnique( false ) //
            .buildString();

    /**
     * Cacheable, mutable type named "Property" with Property as its base type. The factory
     * supplies empty instances, and the proxy provider hands back each instance's own $proxy.
     */
    public static final Type<PropertyEntity> $TYPE = new TypeBuilder<>( PropertyEntity.class, "Property" )//
            .setBaseType( Property.class ) //
            .setCacheable( true ) //
            .setImmutable( false ) //
            .setReadOnly( false ) //
            .setStateless( false ) //
            .setView( false ) //
            .setFactory( new Supplier<PropertyEntity>()
            {
                @Override
                public PropertyEntity get()
                {
                    return new PropertyEntity();
                }
            } ) //
            .setProxyProvider( new Function<PropertyEntity, EntityProxy<PropertyEntity>>()
            {
                @Override
                public EntityProxy<PropertyEntity> apply( final PropertyEntity entity )
                {
                    return entity.$proxy;
                }
            } ) //
            .addAttribute( VALUE ) //
            .addAttribute( KEY ) //
            .build();

    /**
     * Built per instance from $TYPE, which is already set because static fields initialize before
     * any constructor runs; transient keeps it out of Java serialization.
     */
    private final transient EntityProxy<PropertyEntity> $proxy = new EntityProxy<>( this, $TYPE );

    /**
     * PropertyState slots that only the KEY and VALUE state accessors read and write.
     */
    private PropertyState $key_state;

    private PropertyState $value_state;

    /**
     * Key
     */
    @Override
    public String getKey()
    {
        return $proxy.get( KEY );
    }

    /**
     * Key
     */
    @Override
    public void setKey( final String value )
    {
        // Writing through the proxy, not the field, lets requery mark the key as modified.
        $proxy.set( KEY, value );
    }

    /**
     * {@inheritDoc}
     *
     * @see PropertyEntity#setValue(int)
     * @see PropertyEntity#setValue(double)
     */
    @Override
    public String getValue()
    {
        return $proxy.get( VALUE );
    }

    /**
     * {@inheritDoc}
     *
     * @see PropertyEntity#setValue(int)
     * @see PropertyEntity#setValue(double)
     */
    @Override
    public void setValue( final String value )
    {
        // Public override of Property's protected abstract setter. The numeric overloads end here,
        // so setValue(7) writes "7" through the proxy.
        $proxy.set( VALUE, value );
    }

    @Override
    public boolean equals( final Object o )
    {
        // A null argument or any object that is not a PropertyEntity gives false; otherwise the
        // two proxies decide equality.
        return o instanceof PropertyEntity && ( (PropertyEntity) o ).$proxy.equals( $proxy );
    }

    @Override
    public int hashCode()
    {
        // Delegates to the proxy so that equal entities give equal hash codes.
        return $proxy.hashCode();
    }

    @Override
    public String toString()
    {
        return $proxy.toString();
    }
}
