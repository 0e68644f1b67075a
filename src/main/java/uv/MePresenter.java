package uv;

/**
 * Callback that hands back a pick as two values: the chosen value and its label.
 */
public interface MePresenter<T1, T2> {

    void onResult(T1 value, T2 label);
}
