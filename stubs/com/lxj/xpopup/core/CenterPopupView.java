// Stand-in for XPopup (com.lxj.xpopup), written from this project's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A popup whose content (getImplLayoutId()) sits in the middle of the screen. */
public class CenterPopupView extends BasePopupView {

    /** The container in the middle of the screen that holds the content. */
    protected FrameLayout centerPopupContainer;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = new SizedContainer(context, this);
        addView(centerPopupContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setPopupContent(centerPopupContainer);
    }

    @Override
    protected void initPopupContent() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, true);
        }
    }

    /** Four fifths of the screen width unless popupInfo.maxWidth says otherwise. */
    @Override
    protected int getMaxWidth() {
        if (popupInfo.maxWidth != 0) {
            return popupInfo.maxWidth;
        }
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
