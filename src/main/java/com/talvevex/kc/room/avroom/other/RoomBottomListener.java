package com.talvevex.kc.room.avroom.other;

/**
 * Clicks of the room's bottom bar (BottomViewLayout). Each button has its own callback; by default
 * the chat, message, mic and more buttons lead to the room action they stand for (room view,
 * message view, mic toggle, function menu), so a listener overrides either the button or the
 * action. All callbacks do nothing unless overridden.
 */
public abstract class RoomBottomListener {

    /** The chat button: opens the room's chat input (the room view). */
    public void onChatClick() {
        onRoomViewClick();
    }

    /** The message button: opens the message view. */
    public void onMsgClick() {
        onMicViewClick();
    }

    public void onGiftClick() {
    }

    /** The mic button: toggles the own mic. */
    public void onOpenMicClick() {
        onMicClick();
    }

    /** The more button: opens the function menu. */
    public void onMoreClick() {
        onMenuClick();
    }

    public void onFaceClick() {
    }

    public void onGameClick() {
    }

    public void onMenuClick() {
    }

    public void onRoomViewClick() {
    }

    public void onMicClick() {
    }

    public void onMicViewClick() {
    }
}
