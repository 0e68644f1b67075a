package listener;

/**
 * Asked to show the page at a position, e.g. after its title was tapped.
 */
public interface PageSelectListener {

    void selectPage(int position);
}
