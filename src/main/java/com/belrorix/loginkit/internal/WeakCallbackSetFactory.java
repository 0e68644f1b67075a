package com.belrorix.loginkit.internal;

import com.belrorix.loginkit.LoginStateCallback;

import java.util.WeakHashMap;

import dagger.internal.Preconditions;

public final class WeakCallbackSetFactory
        implements ds.a_2<WeakHashMap<LoginStateCallback, Void>> {
    @Override
    public WeakHashMap<LoginStateCallback, Void> get() {
        return createSet();
    }

    /**
     * Returns a new empty map on every call. ComponentFactory id 4 uses it.
     */
    public static WeakHashMap<LoginStateCallback, Void> createSet() {
        return Preconditions.e(LoginModule.provideWeakCallbacks());
    }

    public static WeakCallbackSetFactory create() {
        return SingletonHolder.INSTANCE;
    }
}
