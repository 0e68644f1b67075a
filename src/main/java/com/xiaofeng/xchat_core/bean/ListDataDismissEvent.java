/*
 * Carries no fields, so an instance conveys nothing beyond its type.
 */
package com.xiaofeng.xchat_core.bean;

public class ListDataDismissEvent {

    public ListDataDismissEvent() {
    }
}
