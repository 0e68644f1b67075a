// Stand-in for XPopup (com.lxj.xpopup), written from this project's calls.
package com.lxj.xpopup.enums;

/** Where an attached popup goes relative to its anchor (below when not set). */
public enum PopupPosition {
    Top
}
