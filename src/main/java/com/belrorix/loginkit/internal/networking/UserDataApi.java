package com.belrorix.loginkit.internal.networking;

import com.belrorix.loginkit.internal.GraphQlRequest;

import http.PostEndpoint;
import http.RequestPayload;

import models.UserDataResponse;

import app.net.ApiCall;

/**
 * login-related API to canvas.
 */
public interface UserDataApi {
  /**
   * Posts the GraphQL request as the body to the canvas GraphQL path and returns a call that has
   * not run yet.
   */
  @PostEndpoint("/canvasapi/graphql")
  ApiCall<UserDataResponse> fetchUserData(
          @RequestPayload GraphQlRequest request);
}
