package listener;

/**
 * Told which tab of a title bar was tapped.
 */
public interface OnTabClickListener {
    void onTabClick(int position);
}
