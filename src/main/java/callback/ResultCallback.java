package callback;

/**
 * Result of an asynchronous operation: the data on success, or an error code and message.
 * <p>
 * Callers report a failure through {@link #onError}, {@link #onFail} or {@link #onFailure}; the
 * latter two hand it on, so an implementation that overrides any one of them hears every failure
 * reported through that name or a later one in the chain onFailure → onFail → onError.
 */
public interface ResultCallback<T> {

    void onSuccess(T data);

    default void onError(int code, String msg) {
    }

    default void onFail(int code, String msg) {
        onError(code, msg);
    }

    default void onFailure(int code, String msg) {
        onFail(code, msg);
    }
}
