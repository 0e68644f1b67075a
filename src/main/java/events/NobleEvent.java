package events;

/**
 * Posted on the EventBus when the user has become noble.
 */
public class NobleEvent {
    private final String message;

    public NobleEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
