package app.wheel;

/**
 * The range of item indexes a wheel shows: count items from first on.
 */
public class BannerInfo {

    private final int first;
    private final int count;

    public BannerInfo(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public boolean isVisible(int index) {
        return index >= first && index < first + count;
    }
}
