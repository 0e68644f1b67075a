package app.model;

/**
 * Posted on the event bus when the user left the family.
 */
public class QuitFamilyEvent {
}
