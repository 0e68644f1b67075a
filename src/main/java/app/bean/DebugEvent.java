package app.bean;

/**
 * Posted on the event bus when a debug setting changes, so that open screens reload what it
 * affects.
 */
public class DebugEvent {
}
