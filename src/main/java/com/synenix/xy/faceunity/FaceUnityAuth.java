package com.synenix.xy.faceunity;

/**
 * The FaceUnity licence pack. The pack is issued by the vendor for the app and is not part of
 * the source, so there is none here: without it the renderer does not set up.
 */
public class FaceUnityAuth {
    public static byte[] getAuthPack() {
        return new byte[0];
    }
}
