/*
 * Process-wide bus keyed by subscriber. register stores the class a subscriber wants; post wraps
 * an object in an Event and calls each subscriber whose class matches.
 */
package bus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's own event bus. A subscriber registers for one class of object; each object posted is
 * delivered on the main thread to every subscriber of its class.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    /**
     * Insertion-ordered, so delivery follows registration order; registering the same subscriber
     * again replaces its class.
     */
    private final Map<EventSubscriber<?>, Class<?>> subscribers = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public <T> void register(EventSubscriber<T> subscriber, Class<T> type) {
        subscribers.put(subscriber, type);
    }

    public void unregister(EventSubscriber<?> subscriber) {
        subscribers.remove(subscriber);
    }

    @SuppressWarnings("unchecked")
    public void post(final Object data) {
        // A post from another thread is handed to the main thread. Delivery therefore always
        // happens there, but after this call returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> post(data));
            return;
        }
        Event<Object> event = new Event<>(data);
        // Iterates over a copy, so a subscriber may unregister during onEvent.
        for (Map.Entry<EventSubscriber<?>, Class<?>> e : new ArrayList<>(subscribers.entrySet())) {
            // isInstance matches subclasses too, and null data matches no subscriber.
            if (e.getValue().isInstance(data)) {
                ((EventSubscriber<Object>) e.getKey()).onEvent(event);
            }
        }
    }
}
