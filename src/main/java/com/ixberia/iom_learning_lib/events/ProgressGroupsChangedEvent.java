package com.ixberia.iom_learning_lib.events;

/**
 * The Event to be fired, when available Trainings have been changed/changes happened to one or more ProgressGroup(s).
 */
public class ProgressGroupsChangedEvent {

}
