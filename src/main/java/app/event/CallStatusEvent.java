package app.event;

/**
 * Posted on the EventBus when the call state changes: 1 while a call is on, 0 otherwise.
 */
public class CallStatusEvent {
    private final int status;

    public CallStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
