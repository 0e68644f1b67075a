/*
 * Declares one Retrofit endpoint: a POST of a GraphQL request body to the canvas GraphQL path,
 * returning a Call that yields UserData.
 */
package com.belrorix.loginkit.internal.networking;

import com.belrorix.loginkit.internal.GraphQlRequest;

import retrofit2.http.POST;
import retrofit2.http.Body;

import models.UserData;

import retrofit2.Call;

/**
 * login-related API to canvas.
 */
public interface UserDataApi {
  @POST("/canvasapi/graphql")
  Call<UserData> fetchUserData(
          @Body GraphQlRequest request);
}
