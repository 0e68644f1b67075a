package beauty;

/**
 * One recommended beauty style of the panel: its key, icon and title.
 */
public class StyleBean {
    private final String key;
    private final int imageRes;
    private final int descRes;

    public StyleBean(String key, int imageRes, int descRes) {
        this.key = key;
        this.imageRes = imageRes;
        this.descRes = descRes;
    }

    public String getKey() {
        return key;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getDescRes() {
        return descRes;
    }
}
