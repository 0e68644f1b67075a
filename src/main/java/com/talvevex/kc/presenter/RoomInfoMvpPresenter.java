/*
 * Empty view model over a plain MvpView, kept from removal by @Keep.
 */
package com.talvevex.kc.presenter;

import androidx.annotation.Keep;

import com.xiaofeng.xchat_framework.base.BaseViewModel;

@Keep
public class RoomInfoMvpPresenter extends BaseViewModel<com.xiaofeng.xchat_framework.base.MvpView>{
}
