// Stand-in for XPopup (com.lxj.xpopup), written from this project's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame that holds a popup's content: exactly popupInfo.l wide when that is set, otherwise
 * no wider than the popup's getMaxWidth(), and no taller than popupInfo.m when that is set.
 */
class SizedContainer extends FrameLayout {

    private final BasePopupView popup;

    SizedContainer(Context context, BasePopupView popup) {
        super(context);
        this.popup = popup;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PopupInfo info = popup.popupInfo;
        int available = MeasureSpec.getSize(widthMeasureSpec);
        if (info.l > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(info.l, available), MeasureSpec.EXACTLY);
        } else if (popup.getMaxWidth() > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(popup.getMaxWidth(), available), MeasureSpec.AT_MOST);
        }
        if (info.m > 0) {
            int height = Math.min(info.m, MeasureSpec.getSize(heightMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
