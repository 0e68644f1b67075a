package com.belrorix.loginkit.internal;

import com.belrorix.loginkit.internal.networking.UserDataApi;

import dagger.internal.Preconditions;
import app.norsavel.network.ApiClient;

@SuppressWarnings("rawtypes")
public final class NetworkingServiceFactory implements ds.a_2<UserDataApi> {
    private final ds.a_2<ApiClient> apiClientProvider;

    public NetworkingServiceFactory(ds.a_2<ApiClient> apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public UserDataApi get() {
        return provideUserDataApi(apiClientProvider.get());
    }

    public static UserDataApi provideUserDataApi(ApiClient apiClient) {
        // The API is created fresh on each call here. Only the provider field in the component
        // holds a shared one.
        return Preconditions.e(LoginModule.provideNetworkingService(apiClient));
    }

    @SuppressWarnings("unchecked")
    public static NetworkingServiceFactory create(ds.a_2<ApiClient> apiClientProvider) {
        return new NetworkingServiceFactory(apiClientProvider);
    }
}
