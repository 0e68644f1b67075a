package beauty;

/**
 * The range of one beauty parameter: the value it starts with, its neutral value, and its
 * minimum and maximum.
 */
public class RenderParam {
    private final double defaultValue;
    private final double standValue;
    private final double minRange;
    private final double maxRange;

    public RenderParam(double defaultValue, double standValue, double minRange, double maxRange) {
        this.defaultValue = defaultValue;
        this.standValue = standValue;
        this.minRange = minRange;
        this.maxRange = maxRange;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    public double getStandValue() {
        return standValue;
    }

    public double getMinRange() {
        return minRange;
    }

    public double getMaxRange() {
        return maxRange;
    }
}
