package com.belrorix.loginkit.internal;

import com.belrorix.loginkit.LoginService;

import dagger.internal.Preconditions;

public final class LoginServiceFactory implements ds.a_2<LoginService> {
    private final ds.a_2<LoginKitImpl> loginKitImplProvider;

    public LoginServiceFactory(ds.a_2<LoginKitImpl> loginKitImplProvider) {
        this.loginKitImplProvider = loginKitImplProvider;
    }

    @Override
    public LoginService get() {
        // Reads loginKitImplProvider on every call.
        return provideLoginService(loginKitImplProvider.get());
    }

    public static LoginService provideLoginService(LoginKitImpl loginKitImpl) {
        // LoginKitImpl is returned as the service itself, with no wrapper.
        return Preconditions.e(LoginModule.provideLoginService(loginKitImpl));
    }

    @SuppressWarnings("unchecked")
    public static LoginServiceFactory create(ds.a_2<LoginKitImpl> loginKitImplProvider) {
        return new LoginServiceFactory(loginKitImplProvider);
    }
}
