/*
 * Declares an empty final class with no fields or methods.
 */
package com.xiaofeng.msgChat.utils;

public final class UtilsPlaceholderOne {}
