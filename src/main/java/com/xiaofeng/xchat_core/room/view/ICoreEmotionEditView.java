/*
 * Declares optional callbacks for an emotion editing screen; empty default bodies let implementors
 * override only what they need.
 */
package com.xiaofeng.xchat_core.room.view;

import com.xiaofeng.xchat_core.dynamic.ExpressionData;
import com.xiaofeng.xchat_framework.base.MvpView;

public interface ICoreEmotionEditView extends MvpView{

    default void onGetData(ExpressionData expressionData) {
    }

    default void onEmotionDelete(int i) {
    }

}
