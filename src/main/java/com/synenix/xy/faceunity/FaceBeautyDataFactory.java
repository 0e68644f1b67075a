package com.synenix.xy.faceunity;

import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.synenix.xy.faceunity.source.FaceBeautySource;

/**
 * Holds the face-beauty model that the renderer uses and the index of the style chosen in the
 * beauty panel (-1 when none is chosen).
 */
public class FaceBeautyDataFactory {
    /**
     * The model handed to the renderer; the defaults until the beauty panel changes it.
     */
    public static FaceBeauty faceBeauty = FaceBeautySource.createDefaultFaceBeauty();

    private static int styleTypeIndex = -1;

    public static void setStyleTypeIndex(int index) {
        styleTypeIndex = index;
    }
}
