package aj;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * An @mention typed into the room input: "@" and the nick, marked with a {@link MentionSpan} that
 * carries the user's uid and nick, so the mention can be found again when the text is sent.
 */
public class MentionMessage {

    private final String name;
    private final long uid;

    public MentionMessage(String name, long uid) {
        this.name = name == null ? "" : name;
        this.uid = uid;
    }

    /**
     * "@name" with the span over it. A trailing space of the name stays in the text but outside
     * the span, so it separates the mention from what is typed next.
     */
    public Spannable toSpannable() {
        String text = "@" + name;
        String nick = name.trim();
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new MentionSpan(uid, nick), 0, 1 + nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** Marks the range of a mention in the input; colored like a received mention. */
    public static class MentionSpan extends ForegroundColorSpan {

        private final long uid;
        private final String nick;

        public MentionSpan(long uid, String nick) {
            super(Color.parseColor("#60FFE3"));
            this.uid = uid;
            this.nick = nick;
        }

        public long getUid() {
            return uid;
        }

        public String getNick() {
            return nick;
        }
    }
}
