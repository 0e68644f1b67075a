/*
 * A pager title that keeps the library's color transition and adds two effects. The text shrinks
 * as the tab moves away from the selected position and grows back as it approaches. The text is
 * bold only while the tab is selected.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class HomeScaleTransitionTitleView extends ColorTransitionPagerTitleView {

    private float minScale = 0.75f;

    public HomeScaleTransitionTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        // 设置字体为非粗体
        getPaint().setFakeBoldText(false);
    }

    @Override
    public void onEnter(int index, int totalCount, float preRatio, boolean keepLeft) {
        super.onEnter(index, totalCount, preRatio, keepLeft);
        // Scale runs from minScale at preRatio 0 to 1 at preRatio 1. With the default 0.75, a
        // ratio of 0.5 gives 0.875.
        setScaleX(minScale + (1.0f - minScale) * preRatio);
        setScaleY(minScale + (1.0f - minScale) * preRatio);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // 设置字体为粗体
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void onLeave(int index, int totalCount, float swipeRatio, boolean keepLeft) {
        super.onLeave(index, totalCount, swipeRatio, keepLeft);
        // The reverse of onEnter: swipeRatio 0 keeps full size and 1 reaches minScale. With the
        // default, 0.5 gives 0.875.
        setScaleX(1.0f + (minScale - 1.0f) * swipeRatio);
        setScaleY(1.0f + (minScale - 1.0f) * swipeRatio);
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * Takes effect on the next onEnter or onLeave; the current scale stays as it is.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
