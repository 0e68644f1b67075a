package com.talvevex.kc.ui.family.activity;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * Passed to the season popup builder. onShow mirrors arrowImage vertically and onDismiss
 * restores it.
 */
class ArrowPopupCallback extends SimpleCallback {

    final FamilyDetailActivity activity;

    ArrowPopupCallback(FamilyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(BasePopupView popupView) {
        activity.binding.arrowImage.setScaleY(-1);
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
        activity.binding.arrowImage.setScaleY(1);
    }
}
