package beauty;

/**
 * One filter of the beauty panel: its name (the renderer's filter key), icon, title and
 * intensity, and the intensity it returns to on reset.
 */
public class FilterBean {
    private final String name;
    private final int imageRes;
    private final int descRes;
    private double level;
    private double defaultLevel;

    public FilterBean(String name, int imageRes, int descRes, double level) {
        this(name, imageRes, descRes, level, level);
    }

    public FilterBean(String name, int imageRes, int descRes, double level, double defaultLevel) {
        this.name = name;
        this.imageRes = imageRes;
        this.descRes = descRes;
        this.level = level;
        this.defaultLevel = defaultLevel;
    }

    public String getName() {
        return name;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getDescRes() {
        return descRes;
    }

    public double getLevel() {
        return level;
    }

    public void setLevel(double level) {
        this.level = level;
    }

    public double getDefaultLevel() {
        return defaultLevel;
    }

    public void setDefaultLevel(double defaultLevel) {
        this.defaultLevel = defaultLevel;
    }
}
