package com.ixberia.iom_learning_lib.events.chat;

/**
 * The Event to be fired when a new chat message was received.
 */
public class NewChatMessageEvent {

	/**
	 * All fields are boxed and stored as given, so any of them may be null; callers must check
	 * before unboxing.
	 */
	private final Long chatId;
	private final Long messageId;
	private final Long creationTime;
	private final String text;
	private final String senderName;
	private final Long senderId;
	private final String senderImage;

	/**
	 *
	 * @param chatId The ID of the chat the new message belongs to.
	 * @param messageId The ID of the new message.
	 * @param text The text of the new message.
	 * @param creationTime The time when the new message was created.
	 * @param senderName The name of the message sender.
	 * @param senderId The ID of the message sender.
	 * @param senderImage The image of the message sender.
	 */
	public NewChatMessageEvent(final Long chatId, final Long messageId, final String text,
			final Long creationTime, final String senderName,
			final Long senderId, final String senderImage) {
		// Parameter order differs from field order: text comes before creationTime, so swapping
		// the two arguments is a compile error only because their types differ.
		this.chatId = chatId;
		this.messageId = messageId;
		this.text = text;
		this.creationTime = creationTime;
		this.senderName = senderName;
		this.senderId = senderId;
		this.senderImage = senderImage;
	}

	/**
	 *
	 * @return the ID of the chat the new message belongs to.
	 */
	public Long getChatId() {
		return chatId;
	}

	/**
	 *
	 * @return the ID of the new message.
	 */
	public Long getMessageId() {
		return messageId;
	}

	/**
	 *
	 * @return the text of the new message.
	 */
	public String getText() {
		return text;
	}

	/**
	 *
	 * @return the name of the message sender.
	 */
	public String getSenderName() {
		return senderName;
	}

	/**
	 *
	 * @return the ID of the message sender.
	 */
	public Long getSenderId() {
		return senderId;
	}

	/**
	 *
	 * @return the image of the message sender.
	 */
	public String getSenderImage() {
		return senderImage;
	}

	/**
	 *
	 * @return the time the new message was created.
	 */
	public Long getCreationTime() {
		return creationTime;
	}
}
