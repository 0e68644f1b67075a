/*
 * Joins ActivityProvider and ListContentView into one type and declares nothing else.
 */
package com.xiaofeng.xchat_framework.base;

public interface ActivityListView<T> extends ActivityProvider, ListContentView<T> {
}
