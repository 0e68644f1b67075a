// Stand-in for XPopup's XPopupCallback (com.lxj.xpopup.interfaces), under the short name this project uses; written from its calls.
package uh;

import com.lxj.xpopup.core.BasePopupView;

/** Told when a popup is shown and when it is dismissed. */
public interface f_2 {

    /** The popup is about to be shown. */
    default void beforeShow(BasePopupView popupView) {
    }

    /** The popup was shown. */
    void c(BasePopupView popupView);

    /** The popup was dismissed. */
    void h(BasePopupView popupView);
}
