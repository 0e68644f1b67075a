package app.model;

/**
 * Posted on the event bus when a join application was handled, so the review list and badge reload.
 */
public class FamilyReviewChangedEvent {
}
