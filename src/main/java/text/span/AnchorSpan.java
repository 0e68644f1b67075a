package text.span;

/**
 * A span that is selected as a whole: a selection edge inside it snaps to its nearer end.
 */
public interface AnchorSpan {
}
