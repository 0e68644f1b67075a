package app.model;

/**
 * Posted on the event bus when a member joined the family, so member lists reload.
 */
public class FamilyMemberAddEvent {
}
