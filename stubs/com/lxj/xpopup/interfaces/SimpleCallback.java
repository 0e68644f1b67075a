// Stand-in for XPopup's SimpleCallback (com.lxj.xpopup.interfaces), written from this project's calls.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** A popup callback that does nothing until a subclass overrides what it needs. */
public class SimpleCallback implements XPopupCallback {

    @Override
    public void beforeShow(BasePopupView popupView) {
    }

    @Override
    public void onShow(BasePopupView popupView) {
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
    }
}
