package events;

/**
 * Posted on the EventBus when a stored style selects a filter: its position in the filter list.
 */
public class FilterSelectedEvent {
    public int position;
}
