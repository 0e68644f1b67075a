/*
 * Maps the ordinal of each RefreshAccessTokenResultError constant to a switch case number from 1
 * to 4, filled once when the class loads. Any constant not listed keeps 0, which matches no case.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.corekit.networking.RefreshAccessTokenResultError;

abstract class RefreshAccessTokenResultErrorMapping {
    // Ordinal lookup table used when switching over RefreshAccessTokenResultError.
    static final int[] $SwitchMap$com$snap$corekit$networking$RefreshAccessTokenResultError =
            new int[RefreshAccessTokenResultError.values().length];

    static {
        // Each entry sits in its own try block. If a constant is missing from the enum at runtime,
        // NoSuchFieldError is caught and that slot stays 0 without stopping the remaining entries.
        try {
            $SwitchMap$com$snap$corekit$networking$RefreshAccessTokenResultError[RefreshAccessTokenResultError.NETWORK_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$snap$corekit$networking$RefreshAccessTokenResultError[RefreshAccessTokenResultError.REVOKED_SESSION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$snap$corekit$networking$RefreshAccessTokenResultError[RefreshAccessTokenResultError.NO_REFRESH_TOKEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$snap$corekit$networking$RefreshAccessTokenResultError[RefreshAccessTokenResultError.BUSY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
