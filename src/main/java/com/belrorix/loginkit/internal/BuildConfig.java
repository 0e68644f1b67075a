package com.belrorix.loginkit.internal;

/**
 * Automatically generated class, do not edit by hand.
 *
 * <p>Information about build of SDK.
 */
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.belrorix.loginkit";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String BUILD_NUMBER = "41";
    public static final String VERSION_NAME = "2.0.0";
}
