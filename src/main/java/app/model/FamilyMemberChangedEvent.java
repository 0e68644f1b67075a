package app.model;

/**
 * Posted on the event bus when the family's members or details changed, so the family screens reload.
 */
public class FamilyMemberChangedEvent {
}
