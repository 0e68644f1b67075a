package eventhandler;

/**
 * A source of breadcrumbs that hands each one to its registered handlers.
 */
public interface EventHandlerRegistry {
    void register(EventHandler handler);
}
