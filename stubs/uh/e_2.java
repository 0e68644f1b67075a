// Stand-in for XPopup's SimpleCallback (com.lxj.xpopup.interfaces), under the short name this project uses; written from its calls.
package uh;

import com.lxj.xpopup.core.BasePopupView;

/** A popup callback that does nothing until a subclass overrides what it needs. */
public class e_2 implements f_2 {

    @Override
    public void beforeShow(BasePopupView popupView) {
    }

    @Override
    public void c(BasePopupView popupView) {
    }

    @Override
    public void h(BasePopupView popupView) {
    }
}
