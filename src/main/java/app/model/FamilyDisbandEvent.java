package app.model;

/**
 * Posted on the event bus when the user's family was disbanded.
 */
public class FamilyDisbandEvent {
}
