/*
 * Describes a persisted chat message: its text, the sender's name and id, a profile image URL, a
 * creation date and a chat id, with the Long id key inherited from IdHolderInterface.
 */
package com.ixberia.iom_learning_lib.model.chat;

import com.ixberia.iom_learning_lib.model.IdHolderInterface;

import io.requery.Entity;

import java.net.URL;

@Entity
public interface ChatMessage extends IdHolderInterface
{
    String getText();
    void setText( final String text );

    URL getProfileImage();
    void setProfileImage( final URL profileImage );

    String getSender();
    void setSender( String sender );

    Long getSenderId();
    void setSenderId( Long senderId );

    Long getCreationDate();
    void setCreationDate( Long creationDate );

    Long getChatId();
    void setChatId( Long chatId );
}
