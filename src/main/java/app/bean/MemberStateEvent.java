package app.bean;

/**
 * Posted on the event bus when the user's membership of the current room changed. Type 1: the
 * room reports the state (the info page updates its button); type 2: the user left or joined
 * from the info page (the room updates its follow buttons).
 */
public class MemberStateEvent {

    private final int type;
    private final int memberState;

    public MemberStateEvent(int type, int memberState) {
        this.type = type;
        this.memberState = memberState;
    }

    public int getType() {
        return type;
    }

    public int getMemberState() {
        return memberState;
    }
}
