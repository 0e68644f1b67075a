package com.synenix.xy.faceunity.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.synenix.xy.faceunity.FaceBeautyDataFactory;
import com.synenix.xy.faceunity.source.FaceBeautySource;

/**
 * The face-beauty settings panel. Resetting it (after ResetTipsPopupView's confirm) puts the
 * renderer's model back to the defaults and forgets the stored settings.
 */
public class FaceBeautyControlView extends FrameLayout {
    public FaceBeautyControlView(Context context) {
        super(context);
    }

    public FaceBeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetBeauty() {
        FaceBeautyDataFactory.faceBeauty = FaceBeautySource.createDefaultFaceBeauty();
        getContext().getSharedPreferences("FaceBeauty", Context.MODE_PRIVATE).edit().remove("faceBeautyData").apply();
    }
}
