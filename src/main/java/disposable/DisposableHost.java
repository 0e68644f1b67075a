package disposable;

import io.reactivex.disposables.Disposable;

/**
 * Something with a lifetime (a screen, a dialog, a presenter) that keeps the subscriptions made
 * on its behalf and disposes of them when it ends.
 */
public interface DisposableHost {

    void addBaseDisposable(Disposable disposable);
}
