// Stand-in for the VAP player (com.tencent.qgame.animplayer.util): the scale-type interface,
// which the app implements to place the video.
package com.tencent.qgame.animplayer.util;

import android.widget.FrameLayout;

import kotlin.Pair;

public interface IScaleType {

    FrameLayout.LayoutParams getLayoutParam(int containerWidth, int containerHeight, int videoWidth, int videoHeight,
                                            FrameLayout.LayoutParams layoutParams);

    Pair<Integer, Integer> getRealSize();
}
