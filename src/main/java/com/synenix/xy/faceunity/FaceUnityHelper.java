package com.synenix.xy.faceunity;

/**
 * Settings of the FaceUnity renderer that the beauty code shares.
 */
public class FaceUnityHelper {
    /**
     * Asset path of the face-beauty bundle.
     */
    public static String faceBeautyBundle = "graphics/face_beautification.bundle";

    /**
     * Whether the next face-beauty model is built from the saved settings rather than from the
     * cached ones.
     */
    public static boolean shouldReloadBeauty = true;

    /**
     * The renderer's beauty mode; above 1 the multi-mode properties are used.
     */
    public static int beautyMode = 1;
}
