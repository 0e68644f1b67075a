package callback;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * XPopup's simple callback: override the events you need. The pop-up calls onShow when it has
 * shown and onDismiss when it has been dismissed.
 */
public class PopupCallback extends SimpleCallback {

    /** The soft keyboard's height changed while the pop-up shows (0 when it closed). */
    public void onKeyboardStateChanged(BasePopupView popupView, int height) {
    }
}
