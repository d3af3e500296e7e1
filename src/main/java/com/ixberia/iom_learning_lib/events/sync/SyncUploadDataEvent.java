package com.ixberia.iom_learning_lib.events.sync;

/**
 * The Event to be fired, when data is going to be uploaded
 */
public class SyncUploadDataEvent {

}
