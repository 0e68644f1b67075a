/*
 * Declares a final class with no fields, methods or constructors.
 */
package com.synenix.chat.util;

public final class PlaceholderUtil {

}
