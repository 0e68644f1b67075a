// Stand-in for XPopup's XPopupCallback (com.lxj.xpopup.interfaces), written from this project's calls.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** Told when a popup is shown and when it is dismissed. */
public interface XPopupCallback {

    /** The popup is about to be shown. */
    default void beforeShow(BasePopupView popupView) {
    }

    /** The popup was shown. */
    void onShow(BasePopupView popupView);

    /** The popup was dismissed. */
    void onDismiss(BasePopupView popupView);
}
