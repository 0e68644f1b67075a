/*
 * Sizes the animation view to the container's full width, derives the height from the video's
 * aspect ratio, and pins the view bottom-center, recording the result for getRealSize.
 */
package com.xiaofeng.xchat_core.widget;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.util.IScaleType;

import kotlin.Pair;

public class ScaleTypeFitCenter4Bottom implements IScaleType {

    private int realWidth = 0;
    private int realHeight = 0;

    private Pair<Integer, Integer> getFitCenterSize(int backWith, int backHeight, int frontWidth, int frontHeight) {
        // Keep the container width and derive the height from the front aspect ratio
        return new Pair<>(backWith, (int) (backWith / (frontWidth * 1.0F / frontHeight)));
    }

    @Override
    public FrameLayout.LayoutParams getLayoutParam(int containerWidth, int containerHeight,
                                                   int videoWidth, int videoHeight,
                                                   FrameLayout.LayoutParams lp) {
        Pair<Integer, Integer> s = getFitCenterSize(containerWidth, containerHeight, videoWidth, videoHeight);
        // Example: a container 1080 wide with a 750x1334 video gives 1080 / 0.5622 ≈ 1920 high,
        // which may exceed the container; only the bottom edge stays aligned. If neither size is
        // positive, lp and the recorded size stay unchanged.
        if (s.component1() > 0 || s.component2() > 0) {
            this.realWidth = s.component1();
            this.realHeight = s.component2();
            lp.width = s.component1();
            lp.height = s.component2();
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER;

        }
        return lp;
    }

    @Override
    public Pair<Integer, Integer> getRealSize() {
        return new Pair<>(realWidth, realHeight);
    }


}
