package app.norsavel.network;

/**
 * Callbacks for results of an operation.
 *
 * @param <T> type of result object
 */
public interface ResultCallback<T> {

    /**
     * Called when operation finished successfully.
     *
     * @param result result object
     */
    void onSuccess(T result);

    /**
     * Called when operation finished with failure.
     *
     * @param isNetworkError whether the failure is a network error
     * @param statusCode     status code of the failed response
     * @param message        error message
     */

    void onFailure(boolean isNetworkError,
                   int statusCode,
                   String message);
}
