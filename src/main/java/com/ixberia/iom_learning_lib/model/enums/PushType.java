/*
 * Seven plain constants with no fields or methods attached; only their names and order tell them
 * apart.
 */
package com.ixberia.iom_learning_lib.model.enums;

/**
 * Kinds of push notification.
 */
public enum PushType {
    TRAINING_NEW_AVAILABLE,
    DUEL_NEW_CHALLENGE,
    DUEL_ROUND_ENDED,
    DUEL_CHALLENGE_ACCEPTED,
    DUEL_CHALLENGE_DECLINED,
    CHAT_NEW_MESSAGE,
    TRAINING_PUSH_NOTIFICATION,
}
