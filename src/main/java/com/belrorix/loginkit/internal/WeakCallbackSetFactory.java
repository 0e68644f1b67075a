/*
 * Stateless provider of weak callback sets: each get or createSet call returns a new, empty
 * WeakHashMap from LoginModule, and create returns the shared factory from SingletonHolder.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.loginkit.LoginStateCallback;

import java.util.WeakHashMap;

import dagger.internal.Preconditions;

public final class WeakCallbackSetFactory
        implements dagger.internal.Provider<WeakHashMap<LoginStateCallback, Void>> {
    @Override
    public WeakHashMap<LoginStateCallback, Void> get() {
        return createSet();
    }

    public static WeakHashMap<LoginStateCallback, Void> createSet() {
        return Preconditions.checkNotNullFromProvides(LoginModule.provideWeakCallbacks());
    }

    public static WeakCallbackSetFactory create() {
        return SingletonHolder.INSTANCE;
    }
}
