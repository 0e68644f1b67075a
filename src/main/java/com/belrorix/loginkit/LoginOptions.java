/*
 * Options for login and button creation: only an enabled flag, false by default.
 */
package com.belrorix.loginkit;

public class LoginOptions {
    public boolean enabled = false;
}
