package com.talvevex.kc.ui.family.activity;

import com.lxj.xpopup.core.BasePopupView;

import uh.e_2;

/**
 * Passed to the season popup builder. c mirrors arrowImage vertically and h restores it.
 */
class ArrowPopupCallback extends e_2 {

    final FamilyDetailActivity activity;

    ArrowPopupCallback(FamilyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(BasePopupView popupView) {
        activity.binding.arrowImage.setScaleY(-1);
    }

    @Override
    public void h(BasePopupView popupView) {
        activity.binding.arrowImage.setScaleY(1);
    }
}
