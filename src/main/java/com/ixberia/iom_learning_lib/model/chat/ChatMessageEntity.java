/*
 * Concrete persistable form of ChatMessage, laid out like PropertyEntity. One static descriptor
 * per column pairs direct field access with access to that column's PropertyState slot, and $TYPE
 * gathers all seven under the name "ChatMessage". Every instance creates its own EntityProxy from
 * $TYPE, and the public getters and setters go through that proxy instead of the private fields,
 * while requery reaches the fields and state slots through the descriptors' Property objects.
 * Static fields initialize in textual order, so the seven descriptors must stay above $TYPE, which
 * reads them.
 */
package com.ixberia.iom_learning_lib.model.chat;

import io.requery.Persistable;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.NumericAttribute;
import io.requery.meta.QueryAttribute;
import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

import java.net.URL;

public class ChatMessageEntity implements ChatMessage, Persistable
{
    /**
     * Primary-key descriptor for column "id", the key declared by IdHolderInterface. It is not
     * generated, so ids come from setId, and it is nullable like every descriptor in this class.
     * Its property name is the getter name "getId", and the other descriptors follow the same
     * pattern.
     */
    public static final NumericAttribute<ChatMessageEntity, Long> ID = new AttributeBuilder<ChatMessageEntity, Long>( "id", Long.class )//
            .setProperty( new Property<ChatMessageEntity, Long>()
            {
                @Override
                public Long get( final ChatMessageEntity entity )
                {
                    // Reads the field directly. Requery calls this beneath the proxy, so routing
                    // it through getId, which itself calls the proxy, would loop.
                    return entity.id;
                }

                @Override
                public void set( final ChatMessageEntity entity, final Long value )
                {
                    entity.id = value;
                }
            } ) //
            .setPropertyName( "getId" ) //
            .setPropertyState( new Property<ChatMessageEntity, PropertyState>()
            {
                @Override
                public PropertyState get( final ChatMessageEntity entity )
                {
                    // Gives requery the slot where it keeps whether id is loaded, modified or
                    // still to be fetched.
                    return entity.$id_state;
                }

                @Override
                public void set( final ChatMessageEntity entity, final PropertyState value )
                {
                    entity.$id_state = value;
                }
            } ) //
            .setKey( true ) //
            .setGenerated( false ) //
            .setReadOnly( false ) //
            .setLazy( false ) //
            .setNullable( true ) //
            .setUnique( false ) //
            .buildNumeric();

    /**
     * Message text as a string column. buildString yields a StringAttribute, so queries can apply
     * string conditions to it.
     */
    public static final StringAttribute<ChatMessageEntity, String> TEXT = new AttributeBuilder<ChatMessageEntity, String>( "text", String.class )//
            .setProperty( new Property<ChatMessageEntity, String>()
            {
                @Override
                public String get( final ChatMessageEntity entity )
                {
                    return entity.text;
                }

                @Override
                public void set( final ChatMessageEntity entity, final String value )
                {
                    entity.text = value;
                }
            } ) //
            .setPropertyName( "getText" ) //
            .setPropertyState( new Property<ChatMessageEntity, PropertyState>()
            {
                @Override
                public PropertyState get( final ChatMessageEntity entity )
                {
                    return entity.$text_state;
                }

                @Override
                public void set( final ChatMessageEntity entity, final PropertyState value )
                {
                    entity.$text_state = value;
                }
            } ) //
            .setGenerated( false ) //
            .setReadOnly( false ) //
            .setLazy( false ) //
            .setNullable( true ) //
            .setUnique( false ) //
            .buildString();

    /**
     * URL is neither a string nor a number, so plain build() returns a QueryAttribute. It lacks
     * the string and numeric operators that the other descriptors get.
     */
    public static final QueryAttribute<ChatMessageEntity, URL> PROFILE_IMAGE = new AttributeBuilder<ChatMessageEntity, URL>( "profileImage", URL.class )//
            .setProperty( new Property<ChatMessageEntity, URL>()
            {
                @Override
                public URL get( final ChatMessageEntity entity )
                {
                    return entity.profileImage;
                }

                @Override
                public void set( final ChatMessageEntity entity, final URL value )
                {
                    entity.profileImage = value;
                }
            } ) //
            .setPropertyName( "getProfileImage" ) //
            .setPropertyState( new Property<ChatMessageEntity, PropertyState>()
            {
                @Override
                public PropertyState get( final ChatMessageEntity entity )
                {
                    return entity.$profileImage_state;
                }

                @Override
                public void set( final ChatMessageEntity entity, final PropertyState value )
                {
                    entity.$profileImage_state = value;
                }
            } ) //
            .setGenerated( false ) //
            .setReadOnly( false ) //
            .setLazy( false ) //
            .setNullable( true ) //
            .setUnique( false ) //
            .build();

    /**
     * The sender's name as free text; SENDER_ID holds the sender's numeric id separately.
     */
    public static final StringAttribute<ChatMessageEntity, String> SENDER = new AttributeBuilder<ChatMessageEntity, String>( "sender", String.class )//
            .setProperty( new Property<ChatMessageEntity, String>()
            {
                @Override
                public String get( final ChatMessageEntity entity )
                {
                    return entity.sender;
                }

                @Override
                public void set( final ChatMessageEntity entity, final String value )
                {
                    entity.sender = value;
                }
            } ) //
            .setPropertyName( "getSender" ) //
            .setPropertyState( new Property<ChatMessageEntity, PropertyState>()
            {
                @Override
                public PropertyState get( final ChatMessageEntity entity )
                {
                    return entity.$sender_state;
                }

                @Override
                public void set( final ChatMessageEntity entity, final PropertyState value )
                {
                    entity.$sender_state = value;
                }
            } ) //
            .setGenerated( false ) //
            .setReadOnly( false ) //
            .setLazy( false ) //
            .setNullable( true ) //
            .setUnique( false ) //
            .buildString();

    /**
     * buildNumeric yields a NumericAttribute, so queries can compare or order by sender id.
     */
    public static final NumericAttribute<ChatMessageEntity, Long> SENDER_ID = new AttributeBuilder<ChatMessageEntity, Long>( "senderId", Long.class )//
            .setProperty( new Property<ChatMessageEntity, Long>()
            {
                @Override
                public Long get( final ChatMessageEntity entity )
                {
                    return entity.senderId;
                }

                @Override
                public void set( final ChatMessageEntity entity, final Long value )
                {
                    entity.senderId = value;
                }
            } ) //
            .setPropertyName( "getSenderId" ) //
            .setPropertyState( new Property<ChatMessageEntity, PropertyState>()
            {
                @Override
                public PropertyState get( final ChatMessageEntity entity )
                {
                    return entity.$senderId_state;
                }

                @Override
                public void set( final ChatMessageEntity entity, final PropertyState value )
                {
                    entity.$senderId_state = value;
                }
            } ) //
            .setGenerated( false ) //
            .setReadOnly( false ) //
            .setLazy( false ) //
            .setNullable( true ) //
            .setUnique( false ) //
            .buildNumeric();

    /**
     * Creation date stored as a plain Long; this class applies no conversion to it.
     */
    public static final NumericAttribute<ChatMessageEntity, Long> CREATION_DATE = new AttributeBuilder<ChatMessageEntity, Long>( "creationDate", Long.class )//
            .setProperty( new Property<ChatMessageEntity, Long>()
            {
                @Override
                public Long get( final ChatMessageEntity entity )
                {
                    return entity.creationDate;
                }

                @Override
                public void set( final ChatMessageEntity entity, final Long value )
                {
                    entity.creationDate = value;
                }
            } ) //
            .setPropertyName( "getCreationDate" ) //
            .setPropertyState( new Property<ChatMessageEntity, PropertyState>()
            {
                @Override
                public PropertyState get( final ChatMessageEntity entity )
                {
                    return entity.$creationDate_state;
                }

                @Override
                public void set( final ChatMessageEntity entity, final PropertyState value )
                {
                    entity.$creationDate_state = value;
                }
            } ) //
            .setGenerated( false ) //
            .setReadOnly( false ) //
            .setLazy( false ) //
            .setNullable( true ) //
            .setUnique( false ) //
            .buildNumeric();

    /**
     * Plain numeric column with no relation declared on it, so a message is linked to a chat by
     * this value alone.
     */
    public static final NumericAttribute<ChatMessageEntity, Long> CHAT_ID = new AttributeBuilder<ChatMessageEntity, Long>( "chatId", Long.class )//
            .setProperty( new Property<ChatMessageEntity, Long>()
            {
                @Override
                public Long get( final ChatMessageEntity entity )
                {
                    return entity.chatId;
                }

                @Override
                public void set( final ChatMessageEntity entity, final Long value )
                {
                    entity.chatId = value;
                }
            } ) //
            .setPropertyName( "getChatId" ) //
            .setPropertyState( new Property<ChatMessageEntity, PropertyState>()
            {
                @Override
                public PropertyState get( final ChatMessageEntity entity )
                {
                    return entity.$chatId_state;
                }

                @Override
                public void set( final ChatMessageEntity entity, final PropertyState value )
                {
                    entity.$chatId_state = value;
                }
            } ) //
            .setGenerated( false ) //
            .setReadOnly( false ) //
            .setLazy( false ) //
            .setNullable( true ) //
            .setUnique( false ) //
            .buildNumeric();

    /**
     * Registers all seven descriptors; Models.DEFAULT adds this $TYPE, and that is how the chat
     * message type enters the default model. The type is cacheable, mutable, not a view and not
     * stateless, so instances carry state tracked by the proxy.
     */
    public static final Type<ChatMessageEntity> $TYPE = new TypeBuilder<>( ChatMessageEntity.class, "ChatMessage" )//
            .setBaseType( ChatMessage.class ) //
            .setCacheable( true ) //
            .setImmutable( false ) //
            .setReadOnly( false ) //
            .setStateless( false ) //
            .setView( false ) //
            .setFactory( new Supplier<ChatMessageEntity>()
            {
                @Override
                public ChatMessageEntity get()
                {
                    // Factory that requery uses to create an empty instance before filling it from
                    // a row.
                    return new ChatMessageEntity();
                }
            } ) //
            .setProxyProvider( new Function<ChatMessageEntity, EntityProxy<ChatMessageEntity>>()
            {
                @Override
                public EntityProxy<ChatMessageEntity> apply( final ChatMessageEntity entity )
                {
                    // Returns the instance's own proxy, linking type-level operations to the state
                    // held on each object.
                    return entity.$proxy;
                }
            } ) //
            .addAttribute( PROFILE_IMAGE ) //
            .addAttribute( SENDER ) //
            .addAttribute( SENDER_ID ) //
            .addAttribute( CREATION_DATE ) //
            .addAttribute( CHAT_ID ) //
            .addAttribute( TEXT ) //
            .addAttribute( ID ) //
            .build();

    /**
     * Created on every construction from the static $TYPE, and every public accessor depends on
     * it; transient leaves it out of Java serialization.
     */
    private final transient EntityProxy<ChatMessageEntity> $proxy = new EntityProxy<>( this, $TYPE );

    /**
     * State slots, one per column, used only by the descriptors' state accessors.
     */
    private PropertyState $chatId_state;

    private PropertyState $creationDate_state;

    private PropertyState $id_state;

    private PropertyState $profileImage_state;

    private PropertyState $senderId_state;

    private PropertyState $sender_state;

    private PropertyState $text_state;

    /**
     * Raw column values. Requery reads and writes them through the descriptors, while other code
     * goes through the public accessors.
     */
    private Long chatId;

    private Long creationDate;

    private Long id;

    private URL profileImage;

    private String sender;

    private Long senderId;

    private String text;

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getId()
    {
        // Reads the id through the proxy, which uses ID's field accessor and state slot.
        return $proxy.get( ID );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setId( final Long value )
    {
        // Setting through the proxy marks the id as modified, so requery can include it in the
        // next update.
        $proxy.set( ID, value );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getText()
    {
        // Takes the same proxy route as getId, but with the TEXT descriptor.
        return $proxy.get( TEXT );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setText( final String value )
    {
        // Recorded through the proxy, so a later update sees the new text.
        $proxy.set( TEXT, value );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public URL getProfileImage()
    {
        // Returns the URL held for PROFILE_IMAGE, or null if no URL was set or loaded.
        return $proxy.get( PROFILE_IMAGE );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProfileImage( final URL value )
    {
        // Null is accepted here because PROFILE_IMAGE is declared nullable.
        $proxy.set( PROFILE_IMAGE, value );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSender()
    {
        // Returns the sender's name through the SENDER descriptor.
        return $proxy.get( SENDER );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSender( final String value )
    {
        // A proxy write, so the sender name is tracked as changed.
        $proxy.set( SENDER, value );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getSenderId()
    {
        // Returns the numeric sender id, which is separate from the sender's name.
        return $proxy.get( SENDER_ID );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSenderId( final Long value )
    {
        // Marks SENDER_ID as modified through the proxy.
        $proxy.set( SENDER_ID, value );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getCreationDate()
    {
        // Returns the stored Long unchanged, or null if it was never set.
        return $proxy.get( CREATION_DATE );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCreationDate( final Long value )
    {
        // Stores the Long as given, with no conversion.
        $proxy.set( CREATION_DATE, value );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getChatId()
    {
        // Returns the chat id value held for CHAT_ID.
        return $proxy.get( CHAT_ID );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setChatId( final Long value )
    {
        // Proxy write, so a change of chat id is tracked like the other columns.
        $proxy.set( CHAT_ID, value );
    }

    /**
     * Returns false for null or an object of any other class; otherwise the two proxies are
     * compared rather than object identity.
     */
    @Override
    public boolean equals( final Object o )
    {
        return o instanceof ChatMessageEntity && ( (ChatMessageEntity) o ).$proxy.equals( $proxy );
    }

    @Override
    public int hashCode()
    {
        // Delegates to the proxy so that equal messages give equal hash codes.
        return $proxy.hashCode();
    }

    @Override
    public String toString()
    {
        // The text comes from the proxy, not from this class's fields.
        return $proxy.toString();
    }
}
