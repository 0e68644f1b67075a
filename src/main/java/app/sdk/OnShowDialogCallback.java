package app.sdk;

/**
 * Called when the in-app update flow is about to show its dialog.
 */
public interface OnShowDialogCallback {

    void invoke();
}
