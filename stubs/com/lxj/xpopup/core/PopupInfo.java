// Stand-in for XPopup (com.lxj.xpopup), written from this project's calls.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** A popup's settings, under the short field names the project reads and writes. */
public class PopupInfo {

    /** Dismiss when the user touches outside the content. */
    public Boolean a = Boolean.TRUE;
    /** Dismiss on the back button. */
    public Boolean b = Boolean.TRUE;
    /** Focus the first EditText and open the keyboard when shown. */
    public Boolean d = Boolean.FALSE;
    /** Focus the first EditText when shown. */
    public boolean B;
    /** Dim the screen behind the popup. */
    public Boolean A = Boolean.TRUE;
    /** E or F: touches outside the content go on to what is under the popup (see passTouchThrough). */
    public boolean E;
    public boolean F;
    /** Read by the project's passTouchThrough overrides to choose how to pass a touch on. */
    public boolean L;
    /** The view an AttachPopupView is placed next to. */
    public View f;
    /** Offsets of an attached popup from its anchor, in pixels. */
    public int y;
    public int z;
    /** Put an attached popup's centre under the anchor's centre. */
    public boolean centerHorizontal;
    /** Where an attached popup goes; below the anchor when null. */
    public PopupPosition r;
    public PopupAnimation g;
    /** Length of the show animation in ms. */
    public int O = 300;
    /** Maximum width, 0 for the popup's default. */
    public int j;
    /** Exact width of the content, 0 to let it size itself. */
    public int l;
    /** Maximum height, 0 for none. */
    public int m;
    /** A colour the project sets; a popup drawn inside the activity has no use for it. */
    public int v;
    public XPopupCallback p;
}
