/*
 * Holds the one shared WeakCallbackSetFactory, created when this class initializes.
 */
package com.belrorix.loginkit.internal;

abstract class SingletonHolder {
    static final WeakCallbackSetFactory INSTANCE = new WeakCallbackSetFactory();
}
