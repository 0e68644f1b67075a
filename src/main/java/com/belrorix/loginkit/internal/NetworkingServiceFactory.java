/*
 * Provider of the user data API, created from an ApiClient through
 * LoginModule.provideNetworkingService and then null-checked. get resolves the client provider and
 * calls the module method again on every call; DaggerLoginKitComponent caches the result through
 * DoubleCheck.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.loginkit.internal.networking.UserDataApi;

import dagger.internal.Preconditions;
import app.norsavel.network.ApiClient;

@SuppressWarnings("rawtypes")
public final class NetworkingServiceFactory implements dagger.internal.Provider<UserDataApi> {
    private final dagger.internal.Provider<ApiClient> apiClientProvider;

    public NetworkingServiceFactory(dagger.internal.Provider<ApiClient> apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public UserDataApi get() {
        return provideUserDataApi(apiClientProvider.get());
    }

    public static UserDataApi provideUserDataApi(ApiClient apiClient) {
        // Throws a NullPointerException if createGcpService returns null.
        return Preconditions.checkNotNullFromProvides(LoginModule.provideNetworkingService(apiClient));
    }

    @SuppressWarnings("unchecked")
    public static NetworkingServiceFactory create(dagger.internal.Provider<ApiClient> apiClientProvider) {
        return new NetworkingServiceFactory(apiClientProvider);
    }
}
