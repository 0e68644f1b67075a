package app.bean;

/**
 * Posted on the event bus when the game center's reward box changed, so the game tab reloads it.
 */
public class GameBoxRefreshEvent {
}
