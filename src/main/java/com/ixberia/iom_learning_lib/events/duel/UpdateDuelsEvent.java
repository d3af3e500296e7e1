/*
 * Immutable event carrying a training ID, a challenge ID, a push type, a title and a text. The
 * constructor sets each value once and its getter returns it unchanged, with no validation, so any
 * of them may be null.
 */
package com.ixberia.iom_learning_lib.events.duel;

import com.ixberia.iom_learning_lib.model.enums.PushType;

public class UpdateDuelsEvent {

	private final Long trainingId;
	private final Long challengeId;
	private final PushType pushType;
	private final String title, text;

	/**
	 * Title and text are both Strings, so passing them in swapped order still compiles.
	 */
	public UpdateDuelsEvent(Long trainingId, Long challengeId, PushType pushType, String title, String text) {
		this.trainingId = trainingId;
		this.challengeId = challengeId;
		this.pushType = pushType;
		this.title = title;
		this.text = text;
	}

	public Long getTrainingId() {
		return trainingId;
	}

	public Long getChallengeId() {
		return challengeId;
	}

	public PushType getPushType() {
		return pushType;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
}
