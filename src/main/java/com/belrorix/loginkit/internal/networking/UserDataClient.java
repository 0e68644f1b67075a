/*
 * Sends a GraphQL query string to the user data endpoint asynchronously. It counts each attempt
 * and stamps its start time so the callback can time successful responses.
 */
package com.belrorix.loginkit.internal.networking;

import com.belrorix.loginkit.internal.LoginMetricsReporter;
import com.belrorix.loginkit.internal.GraphQlRequest;

import scope.ComponentScope;

@ComponentScope
public class UserDataClient {
  private static final String TAG = "SnapLoginClient";

  private final UserDataApi api;
  final LoginMetricsReporter metrics;

  UserDataClient(
          UserDataApi userDataApi,
          LoginMetricsReporter metricsReporter) {
    api = userDataApi;
    metrics = metricsReporter;
  }

  public void fetchUserData(
          String dataQuery, com.belrorix.loginkit.UserDataCallback callback) {
    long startTimeMillis = System.currentTimeMillis();
    metrics.incrementCounter(
            "fetchUserDataFromCanvasApi", 1L
    );
    // enqueue returns at once. The result arrives later in UserDataCallback, which reuses this
    // client's metrics.
    api.fetchUserData(new GraphQlRequest(dataQuery, null))
            .enqueue(
                    new UserDataCallback(this, startTimeMillis, callback));
  }
}
