/*
 * Marker view type that extends MvpView and adds no members.
 */
package com.xiaofeng.xchat_core.base.interfaces;

import com.xiaofeng.xchat_framework.base.MvpView;

public interface IBaseMultiPartMvpView extends MvpView {

}
