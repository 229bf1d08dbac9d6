/*
 * There is one shared instance, and register ignores a subscriber already present. The list is
 * copy-on-write, so post walks a snapshot: a subscriber may unregister during delivery, and one
 * added mid-post misses that event.
 */
package com.tellerel.sdk2.utils.eventbus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A tiny in-process bus: a posted JSON string reaches every registered subscriber on the posting
 * thread.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public interface Subscriber {
        void onEvent(String json);
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(Subscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * There is no thread switch here, so UI subscribers must move to the main thread themselves.
     */
    public void post(String json) {
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(json);
        }
    }
}
