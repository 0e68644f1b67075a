package events;

/**
 * Posted on the EventBus when a rank type has rewards to show: the rank type and the page that
 * lists them.
 */
public class RankRewardEvent {
    private final int type;
    private final String url;

    public RankRewardEvent(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
