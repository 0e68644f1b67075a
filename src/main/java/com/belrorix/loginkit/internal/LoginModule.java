/*
 * Dagger module of static provides methods for the login service, the user data API and the weak
 * callback set; the generated factories call them directly.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.loginkit.LoginService;
import com.belrorix.loginkit.LoginStateCallback;
import com.belrorix.loginkit.internal.networking.UserDataApi;

import java.util.WeakHashMap;

import app.norsavel.network.ApiClient;

public class LoginModule {
    @dagger.Provides
    static LoginService provideLoginService(LoginKitImpl loginKitImpl) {
        // The impl is returned as is, so the service and the impl are one object.
        return loginKitImpl;
    }

    @dagger.Provides
    static UserDataApi provideNetworkingService(ApiClient apiClient) {
        return apiClient.createGcpService(UserDataApi.class);
    }

    @dagger.Provides
    static WeakHashMap<LoginStateCallback, Void> provideWeakCallbacks() {
        // Used as a set: the callbacks are the keys, the values are unused, and an entry drops
        // once its callback is no longer strongly reachable.
        return new WeakHashMap<>();
    }
}
