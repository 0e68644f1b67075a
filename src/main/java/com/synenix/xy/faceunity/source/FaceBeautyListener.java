/*
 * Single-method callback that reports an on/off flag through onChanged.
 */
package com.synenix.xy.faceunity.source;

public interface FaceBeautyListener {
    void onChanged(boolean enable);

}
