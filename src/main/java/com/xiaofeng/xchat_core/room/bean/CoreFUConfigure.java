/*
 * Serializable set of four beauty-filter levels: whitening, eye enlargement, cheek thinning and
 * skin smoothing. Each is a float that starts at 0.0. The setters store values as given, with no
 * clamping, so any range limit has to be applied where the values are used.
 */
package com.xiaofeng.xchat_core.room.bean;

import java.io.Serializable;

/**
 * 美颜配置类
 */
public class CoreFUConfigure implements Serializable {
    /** 美白 */
    private float beautyColorLevel =0.0f;
    /** 大眼*/
    private float beautyEnlargeEye =0.0f;
    /** 瘦脸*/
    private float beautyCheekThin =0.0f;
    /** 磨皮*/
    private float beautyBlurLevel =0.0f;

    public float getBeautyBlurLevel() {
        return beautyBlurLevel;
    }

    public float getBeautyCheekThin() {
        return beautyCheekThin;
    }

    public float getBeautyColorLevel() {
        return beautyColorLevel;
    }

    public float getBeautyEnlargeEye() {
        return beautyEnlargeEye;
    }

    public void setBeautyBlurLevel(float beautyBlurLevel) {
        this.beautyBlurLevel = beautyBlurLevel;
    }

    public void setBeautyCheekThin(float beautyCheekThin) {
        this.beautyCheekThin = beautyCheekThin;
    }

    public void setBeautyColorLevel(float beautyColorLevel) {
        this.beautyColorLevel = beautyColorLevel;
    }

    public void setBeautyEnlargeEye(float beautyEnlargeEye) {
        this.beautyEnlargeEye = beautyEnlargeEye;
    }
}
