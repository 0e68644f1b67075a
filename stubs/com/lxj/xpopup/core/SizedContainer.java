// Stand-in for XPopup (com.lxj.xpopup), written from this project's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame that holds a popup's content: exactly popupInfo.popupWidth wide when that is set,
 * otherwise no wider than the popup's getMaxWidth(), and no taller than popupInfo.maxHeight when
 * that is set.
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
        if (info.popupWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(info.popupWidth, available), MeasureSpec.EXACTLY);
        } else if (popup.getMaxWidth() > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(popup.getMaxWidth(), available), MeasureSpec.AT_MOST);
        }
        if (info.maxHeight > 0) {
            int height = Math.min(info.maxHeight, MeasureSpec.getSize(heightMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
