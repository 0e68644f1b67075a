/*
 * Builds a styled line from a nickname and optional colored text segments, and animates the name's
 * gradient. setRichText cuts the name to 33 characters and wraps it in a RainbowSpan when a
 * RainbowNickBean is given. It then appends each usable TextStyleConfig in its own
 * ForegroundColorSpan. startAnimation moves the span's translateX from 0 to its last drawn width,
 * invalidating each frame. The animator pauses on detach and resumes on attach.
 */
package com.xiaofeng.xchat_core.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.bean.dress.RainbowNickBean;
import com.xiaofeng.xchat_core.bean.dress.RainbowRichBean;
import com.xiaofeng.xchat_framework.utils.ColorUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.TextStyleConfig;

public class RichRainbowTextView extends LTRTextView {
    int cycleTime = 2000;
    private ValueAnimator rainbowAnimator;

    /**
     * Kept so the animator can read the width this span measured and move its gradient.
     */
    private RainbowSpan rainbowSpan;

    public RichRainbowTextView(Context context) {
        super(context);

        init();
    }

    public RichRainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichRainbowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Other locales keep whatever direction and gravity the view already has.
        if(LocaleUtils.isLtr()){
            setConfigTest(View.TEXT_DIRECTION_LTR, 0, View.TEXT_ALIGNMENT_VIEW_START);
        }
    }

    private void startAnimation(){
        if(rainbowSpan != null){
            // The animator is built inside post, after the current main-thread work, and reads
            // getTextWidth at that point. That width stays 0 until the span has been drawn once.
            post(() -> {
                if(rainbowAnimator != null){
                    rainbowAnimator.cancel();
                }
                // Sliding by exactly one text width matches the span's repeating gradient period,
                // so each repeat lines up with the start.
                rainbowAnimator = ValueAnimator.ofFloat(0f, rainbowSpan.getTextWidth());
                rainbowAnimator.setDuration(cycleTime);
                rainbowAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rainbowAnimator.setInterpolator(new LinearInterpolator());
                rainbowAnimator.addUpdateListener(animator -> {
                    float value = (float)animator.getAnimatedValue();
                    rainbowSpan.setTranslateX(value);
                    invalidate();
                });
                rainbowAnimator.start();
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A paused animator resumes where it stopped, and one that exists but never started is
        // rebuilt. With no animator, nothing happens until setRichText.
        if(rainbowAnimator != null && rainbowAnimator.isPaused()){
            rainbowAnimator.resume();
        } else if(rainbowAnimator != null && !rainbowAnimator.isStarted()){
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rainbowAnimator != null && !rainbowAnimator.isPaused()){
            rainbowAnimator.pause();
        }
    }

    /**
     * 设置文本方向、对齐方式和居中方式
     *
     * @param android_textDirection  文本方向
     * @param android_gravity        0 居中，1 居左（START），2 居右（END）
     * @param android_textAlignment  文本对齐方向
     */
    public void setConfigTest(int android_textDirection, int android_gravity, int android_textAlignment) {
        // 文本方向
        setTextDirection(android_textDirection);

        if (android_gravity == 0) { // 居中水平
            setGravity(Gravity.CENTER);
        } else if (android_gravity == 1) { // 居左水平
            setGravity(Gravity.START);
        } else if (android_gravity == 2) { // 居右水平
            setGravity(Gravity.END);
        }

        setTextAlignment(android_textAlignment); // 文本对齐方向
    }

    public void setRichText(RainbowRichBean richBean){
        // A null or unusable bean leaves the current text unchanged.
        if(richBean != null && richBean.isUsable()){
            setRichText(richBean.getNickName().toString(), richBean.getRainbowBean(), richBean.getTextSpanPairs());
        }
    }

    public void setRichText(String name, RainbowNickBean rainbowNickBean, TextStyleConfig[] textSpanPairs){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        CommonKt.setBold(this, true);

        boolean isSingleLine = false;

        //超出长度后用省略号代替...
        if(name != null && name.length() > 33){
            // For example, a 40-character name becomes its first 33 characters plus "…", 34 in
            // all.
            name = name.substring(0, 33) + "…";
        }

        // 名字较短时动画周期更短
        if(name != null){
            // Measured after truncation: under 8 characters the cycle is 1200 ms, otherwise 2000
            // ms.
            if(name.length() < 8){
                cycleTime = 1200;
            } else {
                cycleTime = 2000;
            }
        }

        if(rainbowNickBean != null){
            setTextColor(Color.WHITE);
            rainbowSpan = new RainbowSpan(rainbowNickBean.getColorValues(), rainbowNickBean.getPlaces());
            // Line breaks are removed from the name only when it gets the span.
            stringBuilder.append(name.replace("\n", ""), rainbowSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            stringBuilder.append(name);
        }

        if(textSpanPairs == null || textSpanPairs.length == 0){
            isSingleLine = true;
        }
        if(isSingleLine){
            //如果只有名字，那设置为单行
            setSingleLine();
        }

        if(!isSingleLine){
            for(TextStyleConfig config : textSpanPairs){
                // Segments with empty text or an empty color string are skipped.
                if(!TextUtils.isEmpty(config.text) && !config.color.isEmpty()){
                    int start = stringBuilder.length();
                    stringBuilder.append(config.text);
                    stringBuilder.setSpan(new ForegroundColorSpan(ColorUtils.parseColorOrDefault(config.color)),
                            start, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }else{
            stringBuilder.append(" ");
        }

        // Without a bean and without segments, the plain name is shown, so the builder and its
        // trailing space go unused.
        if(rainbowNickBean == null && isSingleLine){
            setText(name);
        }else{
            setText(stringBuilder);
        }

        // Cancels any earlier animator and builds a new one with the new cycleTime, provided a
        // span has been set.
        startAnimation();
    }
}
