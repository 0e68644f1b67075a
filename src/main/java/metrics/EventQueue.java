package metrics;

/**
 * Collects events of one kind until they are sent to the metrics server.
 */
public interface EventQueue<T> {
    void push(T event);
}
