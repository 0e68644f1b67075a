/*
 * Empty package-private abstract class that declares no members.
 */
package com.belrorix.loginkit;

abstract class LoginKitInternalBase {
}
