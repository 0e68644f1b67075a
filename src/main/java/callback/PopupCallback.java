package callback;

import com.lxj.xpopup.core.BasePopupView;

import uh.e_2;

/**
 * XPopup's simple callback under readable names: override the events you need. The pop-up calls
 * c when it has shown and h when it has been dismissed; they are handed on to
 * {@link #onShow} and {@link #onDismiss}.
 */
public class PopupCallback extends e_2 {

    @Override
    public void c(BasePopupView popupView) {
        onShow(popupView);
    }

    @Override
    public void h(BasePopupView popupView) {
        onDismiss(popupView);
    }

    public void onShow(BasePopupView popupView) {
    }

    public void onDismiss(BasePopupView popupView) {
    }

    /** The soft keyboard's height changed while the pop-up shows (0 when it closed). */
    public void onKeyboardStateChanged(BasePopupView popupView, int height) {
    }
}
