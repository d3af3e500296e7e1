package com.ixberia.iom_learning_lib.events;

/**
 * The Event to be fired, when selected training is no longer available.
 */
public class TrainingNoLongerAvailableEvent {

}
