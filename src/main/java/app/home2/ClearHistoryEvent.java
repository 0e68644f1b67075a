package app.home2;

/**
 * Posted on the event bus when the search history was cleared, so the history list empties.
 */
public class ClearHistoryEvent {
}
