// Part of the stand-in for Android-PickerView: the look both picker builders set, written from
// this project's calls.
package com.bigkoo.pickerview.view;

/** Colours, sizes and behaviour the builders collect and the picker dialog applies. */
public class PickerStyle {

    public int titleTextColor;
    public int titleBackgroundColor;
    public int backgroundColor;
    public int buttonTextSize;
    public int contentTextSize;
    public int cancelColor;
    public int submitColor;
    public boolean cancelableOutside = true;
    /** Spacing of the wheel's rows; the plain dialog has no wheel to apply it to. */
    public float lineSpacingMultiplier;
}
