/*
 * Offers a static method whose empty body performs no action.
 */
package com.synenix.chat.util;

public class NoopHelper {
	public static void doNothing() {
	}

}
