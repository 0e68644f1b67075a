/*
 * Presenter over a plain MvpView that only creates a DecorationModel and keeps it in syviNexModel.
 * It declares no methods besides the constructor.
 */
package com.talvevex.kc.presenter.shopping;

import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.base.MvpView;

import app.shop.DecorationModel;

/**
 * mvp中的P层
 *
 */
public class SyviNexMvpPresenter extends BaseViewModel<MvpView> {

    private DecorationModel syviNexModel;

    public SyviNexMvpPresenter() {
        syviNexModel = new DecorationModel();
    }

}
