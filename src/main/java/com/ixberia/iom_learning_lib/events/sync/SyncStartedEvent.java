package com.ixberia.iom_learning_lib.events.sync;

/**
 * The Event to be fired, when the synchronisation process has started
 */
public class SyncStartedEvent {

}
