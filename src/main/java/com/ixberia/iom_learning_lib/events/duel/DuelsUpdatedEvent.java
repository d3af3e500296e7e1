package com.ixberia.iom_learning_lib.events.duel;

/**
 * The Event to be fired, when Duels have been synced.
 */
public class DuelsUpdatedEvent {

}
