/*
 * Holder pairing a chat user with prompt text; the dialog queue reads both fields when it shows a
 * prompt.
 */
package chat;

import com.synenix.xy.bean.ChatUser;

public class ChatDialogData {

    private ChatUser user;
    private String text;

    public ChatUser getUser() {
        return user;
    }

    public String getText() {
        return text;
    }
}
