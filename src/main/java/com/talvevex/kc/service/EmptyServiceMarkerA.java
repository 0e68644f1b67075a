/*
 * Declares an empty final class that has no members and no behavior.
 */
package com.talvevex.kc.service;

public final class EmptyServiceMarkerA {
}
