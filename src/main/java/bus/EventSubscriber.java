/*
 * Callback that EventBus calls on the main thread with each posted object of the registered class.
 */
package bus;

public interface EventSubscriber<T> {
    void onEvent(Event<T> event);
}
