/*
 * Receives the asynchronous result of a user data request and turns it into either the fetched
 * data or a UserDataException for the caller's callback, recording metrics through the client
 * along the way.
 */
package com.belrorix.loginkit.internal.networking;

import com.belrorix.loginkit.exceptions.UserDataException;

import java.io.IOException;

import models.UserData;

import retrofit2.Call;
import retrofit2.Callback;

import retrofit2.Response;

final class UserDataCallback implements Callback<UserData> {

    final UserDataClient client;
    final long startTimeMillis;
    final com.belrorix.loginkit.UserDataCallback callback;

    UserDataCallback(UserDataClient client, long startTimeMillis,
                     com.belrorix.loginkit.UserDataCallback callback) {
        this.client = client;
        this.startTimeMillis = startTimeMillis;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call<UserData> call, Throwable t) {
        UserDataException.Status status = UserDataException.Status.UNKNOWN_ERROR;
        // Keeps the throwable's message and whether it was an IOException; for example, an
        // IOException with message timeout gives "timeout (isNetworkError: true)".
        status.extras = String.format("%s (isNetworkError: %s)", t.getMessage(), (t instanceof IOException));
        client.metrics.incrementCounter(
                "fetchUserDataFailureFromCanvasApi", 1L);
        callback.onError(new UserDataException(status));
    }

    @Override
    public final void onResponse(Call<UserData> call, Response<UserData> response) {
        UserData responseBody = response.body();
        // A 2xx code with a null body falls through to the error path; for example, 204 becomes
        // UNKNOWN_ERROR.
        if (response.isSuccessful() && responseBody != null) {
            // The timer covers the span from the client's start stamp to this response and is
            // recorded only on success.
            long duration = System.currentTimeMillis() - startTimeMillis;
            client.metrics.recordTimer(
                    "fetchUserDataFromCanvasApi", duration);

            callback.onUserDataFetched(responseBody);
            return;
        }
        UserDataException.Status status = UserDataException.Status.UNKNOWN_ERROR;
        int httpResponseCode = response.code();
        // For example, 503 gives INTERNAL_SERVER_ERROR with extras httpResponseCode=503, while 404
        // stays UNKNOWN_ERROR.
        if (httpResponseCode == 401) {
            status = UserDataException.Status.UNAUTHORIZED_ACCESS_ERROR;
        } else if (httpResponseCode == 422) {
            status = UserDataException.Status.QUERY_VALIDATION_ERROR;
        } else if (httpResponseCode >= 500 && httpResponseCode <= 599) {
            status = UserDataException.Status.INTERNAL_SERVER_ERROR;
        }
        status.extras = String.format("httpResponseCode=%s", httpResponseCode);
        client.metrics.incrementCounter(
                "fetchUserDataFailureFromCanvasApi", 1L);
        callback.onError(new UserDataException(status));
    }
}
