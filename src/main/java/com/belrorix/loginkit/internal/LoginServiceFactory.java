/*
 * Provider that exposes a LoginKitImpl as the LoginService and checks that the module method did
 * not return null.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.loginkit.LoginService;

import dagger.internal.Preconditions;

public final class LoginServiceFactory implements dagger.internal.Provider<LoginService> {
    private final dagger.internal.Provider<LoginKitImpl> loginKitImplProvider;

    public LoginServiceFactory(dagger.internal.Provider<LoginKitImpl> loginKitImplProvider) {
        this.loginKitImplProvider = loginKitImplProvider;
    }

    @Override
    public LoginService get() {
        return provideLoginService(loginKitImplProvider.get());
    }

    public static LoginService provideLoginService(LoginKitImpl loginKitImpl) {
        // Throws a NullPointerException if provideLoginService returns null; since that method
        // returns its argument, this happens only when the impl passed in is null.
        return Preconditions.checkNotNullFromProvides(LoginModule.provideLoginService(loginKitImpl));
    }

    @SuppressWarnings("unchecked")
    public static LoginServiceFactory create(dagger.internal.Provider<LoginKitImpl> loginKitImplProvider) {
        return new LoginServiceFactory(loginKitImplProvider);
    }
}
