package events;

/**
 * Posted on the EventBus when the live socket brings a notice to show as a web page: the notice
 * as JSON.
 */
public class HtmlNoticeEvent {
    private final String message;

    public HtmlNoticeEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
