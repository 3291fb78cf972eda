/*
 * Carrier handed to EventSubscriber.onEvent, with the posted object in data.
 */
package bus;

/** What a subscriber receives: the posted object. */
public class Event<T> {
    public final T data;

    public Event(T data) {
        this.data = data;
    }
}
