package app.model;

/**
 * Posted on the event bus when the user created a family, so family screens reload.
 */
public class CreateFamilyEvent {
}
