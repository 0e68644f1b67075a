/*
 * Receives fetched user data, or the exception explaining why the fetch failed.
 */
package com.belrorix.loginkit;

import com.belrorix.loginkit.exceptions.UserDataException;

import models.UserData;

public interface UserDataCallback {
    void onUserDataFetched(UserData userData);

    void onError(UserDataException exception);
}
