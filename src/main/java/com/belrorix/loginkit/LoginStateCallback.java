/*
 * Login callback that is also told when a login is cancelled.
 */
package com.belrorix.loginkit;

public interface LoginStateCallback extends LoginCallback {
    void onCancel();
}
