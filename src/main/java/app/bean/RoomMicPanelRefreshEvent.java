package app.bean;

/**
 * Posted on the event bus when the room's mic panel was rebuilt, so views showing mic seats can
 * refresh.
 */
public class RoomMicPanelRefreshEvent {
}
