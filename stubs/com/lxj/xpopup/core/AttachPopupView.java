// Stand-in for XPopup (com.lxj.xpopup), written from this project's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

/**
 * A popup whose content (getImplLayoutId()) is placed next to its anchor (popupInfo.atView):
 * below it, or above it for PopupPosition.Top or when there is no room below; left edges lined up
 * (or centres with popupInfo.isCenterHorizontal), moved by popupInfo.offsetX / offsetY, and kept
 * on screen.
 */
public class AttachPopupView extends BasePopupView {

    private final FrameLayout attachContainer;

    public AttachPopupView(Context context) {
        super(context);
        attachContainer = new SizedContainer(context, this);
        addView(attachContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPopupContent(attachContainer);
    }

    @Override
    protected void initPopupContent() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), attachContainer, true);
        }
    }

    @Override
    void layoutContent(boolean changed, int left, int top, int right, int bottom) {
        int width = attachContainer.getMeasuredWidth();
        int height = attachContainer.getMeasuredHeight();
        int x;
        int y;
        View anchor = popupInfo.atView;
        if (anchor != null && anchor.isAttachedToWindow()) {
            int[] own = new int[2];
            int[] at = new int[2];
            getLocationInWindow(own);
            anchor.getLocationInWindow(at);
            int anchorLeft = at[0] - own[0];
            int anchorTop = at[1] - own[1];
            x = popupInfo.isCenterHorizontal
                    ? anchorLeft + (anchor.getWidth() - width) / 2
                    : anchorLeft;
            int below = anchorTop + anchor.getHeight();
            boolean above = popupInfo.popupPosition == PopupPosition.Top || below + height > getHeight();
            y = above ? anchorTop - height - popupInfo.offsetY : below + popupInfo.offsetY;
            x += popupInfo.offsetX;
        } else {
            x = (getWidth() - width) / 2 + popupInfo.offsetX;
            y = (getHeight() - height) / 2 + popupInfo.offsetY;
        }
        x = Math.max(0, Math.min(x, getWidth() - width));
        y = Math.max(0, Math.min(y, getHeight() - height));
        attachContainer.layout(x, y, x + width, y + height);
    }
}
