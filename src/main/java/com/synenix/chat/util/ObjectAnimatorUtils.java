package com.synenix.chat.util;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * ObjectAnimator 动画集合
 */
@Deprecated
public class ObjectAnimatorUtils {

    /***
     * @param target            执行对象
     * @param fromXDelta        初始位置
     * @param toXDelta          结束位置
     * @param duration          动画时长
     * @param interpolator      插值器
     */
    public static ObjectAnimator createTranslationXAnimator(View target, float fromXDelta, float toXDelta, int duration, TimeInterpolator interpolator){
        // "translationX" is set by property name; the values are offsets from the view's layout
        // position and the duration is in milliseconds.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "translationX", fromXDelta, toXDelta);
        objectAnimator.setInterpolator(interpolator);
        objectAnimator.setDuration(duration);
        return objectAnimator;
    }
}
