/*
 * Empty generic class with one type parameter and no members.
 */
package com.xiaofeng.xchat_framework.http_image.http;

public class GenericHolder<T> {
}
