package app.bean;

/**
 * Posted on the event bus when a request to join the room's members was accepted or refused.
 */
public class RequestHandledEvent {

    private final boolean handled;

    public RequestHandledEvent(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }
}
