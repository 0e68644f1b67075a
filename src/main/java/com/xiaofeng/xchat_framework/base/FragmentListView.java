/*
 * Joins MvpView and ListContentView; BaseMvpListFragment implements it and bounds its view type by
 * it.
 */
package com.xiaofeng.xchat_framework.base;

public interface FragmentListView<T> extends MvpView, ListContentView<T> {
}
