package callback;

/**
 * Told by a rank page which date tab (0, 1 or 2) of which rank type is shown.
 */
public interface RankPageCallback {
    void onRankPageChanged(int type, int position);
}
