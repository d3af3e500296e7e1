/*
 * Holds one process-wide greenrobot EventBus behind a private constructor, so each caller of
 * getInstance registers with and posts to the same bus. Sticky events stay until removed and reach
 * subscribers that register later.
 */
package com.ixberia.iom_learning_lib;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus: screens, fragments and the sync talk through it.
 */
public class Bus {

    private static final Bus ourInstance = new Bus();

    /**
     * An event with no subscriber produces neither a log line nor a NoSubscriberEvent.
     */
    private final EventBus eventBus = EventBus.builder().logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false).build();

    public static Bus getInstance() {
        return ourInstance;
    }

    private Bus() {
    }

    public void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so repeated calls are skipped.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

    public void post(Object event) {
        eventBus.post(event);
    }

    public void postSticky(Object event) {
        eventBus.postSticky(event);
    }

    public void removeSticky(Class<?> eventType) {
        eventBus.removeStickyEvent(eventType);
    }

    public boolean hasStickyEvent(Class<?> eventType) {
        return eventBus.getStickyEvent(eventType) != null;
    }
}
