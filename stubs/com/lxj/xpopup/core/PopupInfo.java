// Stand-in for XPopup (com.lxj.xpopup), written from this project's calls.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** A popup's settings. */
public class PopupInfo {

    /** Dismiss when the user touches outside the content. */
    public Boolean isDismissOnTouchOutside = Boolean.TRUE;
    /** Dismiss on the back button. */
    public Boolean isDismissOnBackPressed = Boolean.TRUE;
    /** Focus the first EditText and open the keyboard when shown. */
    public Boolean autoOpenSoftInput = Boolean.FALSE;
    /** Focus the first EditText when shown. */
    public boolean autoFocusEditText;
    /** Dim the screen behind the popup. */
    public Boolean hasShadowBg = Boolean.TRUE;
    /**
     * isClickThrough or isTouchThrough: touches outside the content go on to what is under the
     * popup (see passTouchThrough).
     */
    public boolean isClickThrough;
    public boolean isTouchThrough;
    /** Read by the project's passTouchThrough overrides to choose how to pass a touch on. */
    public boolean isViewMode;
    /** The view an AttachPopupView is placed next to. */
    public View atView;
    /** Offsets of an attached popup from its anchor, in pixels. */
    public int offsetX;
    public int offsetY;
    /** Put an attached popup's centre under the anchor's centre. */
    public boolean isCenterHorizontal;
    /** Where an attached popup goes; below the anchor when null. */
    public PopupPosition popupPosition;
    public PopupAnimation popupAnimation;
    /** Length of the show animation in ms. */
    public int animationDuration = 300;
    /** Maximum width, 0 for the popup's default. */
    public int maxWidth;
    /** Exact width of the content, 0 to let it size itself. */
    public int popupWidth;
    /** Maximum height, 0 for none. */
    public int maxHeight;
    /** A colour the project sets; a popup drawn inside the activity has no use for it. */
    public int navigationBarColor;
    public XPopupCallback xPopupCallback;
}
