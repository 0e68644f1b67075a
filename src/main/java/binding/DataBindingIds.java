package binding;

/**
 * The ids of the bindable properties and variables of the room game binding (as a BR class).
 */
public class DataBindingIds {
    public static final int _all = 0;
    public static final int gameItem = 1;
    public static final int gameState = 2;
    public static final int loading = 3;
}
