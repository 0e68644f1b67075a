package app.indicator;

/**
 * Where a tab title sits in its strip: the bounds of the whole title and of its content (the
 * text), in pixels.
 */
public class BannerInfo {

    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }
}
