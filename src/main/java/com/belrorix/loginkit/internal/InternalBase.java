package com.belrorix.loginkit.internal;

/**
 * Empty, abstract and package-private. It has no members to rely on.
 */
abstract class InternalBase {
}
