package eventhandler;

/**
 * The registry in place while no breadcrumb source is available: it produces no breadcrumbs, so
 * registering does nothing.
 */
public class DefaultEventHandlerRegistry implements EventHandlerRegistry {
    @Override
    public void register(EventHandler handler) {
    }
}
