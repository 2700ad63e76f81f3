package io.rong.eventbus;

/**
 * Stand-in for RongCloud's copy of EventBus, which is not served: hands on to greenrobot's
 * EventBus 2.4 (subscribers declare onEvent methods).
 */
public class EventBus {
    private static final EventBus instance = new EventBus();
    private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

    public static EventBus getDefault() {
        return instance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
