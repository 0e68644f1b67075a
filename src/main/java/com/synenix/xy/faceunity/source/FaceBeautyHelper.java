package com.synenix.xy.faceunity.source;

import android.content.Context;
import android.content.SharedPreferences;

import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.google.gson.Gson;
import com.synenix.xy.application.LokApp;

public class FaceBeautyHelper {
    /**
     * Reads the JSON stored under "faceBeautyData". Returns null when nothing has been saved,
     * because the read falls back to an empty string, so callers must handle null.
     */
    public static FaceBeautyData loadFaceBeautyData(){
        String beautyJson = readPref("faceBeautyData");
        FaceBeautyData beautyData = null;
        if (beautyJson != null && !beautyJson.isEmpty()){
            beautyData = new Gson().fromJson(beautyJson,FaceBeautyData.class);
        }
        return beautyData;
    }
    /**
     * Opens the "FaceBeauty" preferences file in MODE_PRIVATE. A missing key yields "" rather than
     * null.
     */
    private static String readPref(String key) {
        SharedPreferences sp = LokApp.getInstance().getSharedPreferences("FaceBeauty", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * Copies every stored value onto faceBeauty. Each setter is called only when the stored value
     * differs from the current one, so unchanged properties are not set again. Returns false when
     * either argument is null and true otherwise, even if nothing changed.
     */
    public static boolean applyFaceBeauty(FaceBeautyData beautyData, FaceBeauty faceBeauty) {
        if (beautyData == null) {
            return false;
        }
        if (faceBeauty != null) {
            // Every block below follows one pattern: read the current value, compare it with the
            // stored value, and call the matching setter only on a difference.
            if (beautyData.blurType != faceBeauty.m()) {
                faceBeauty.W(beautyData.blurType);
            }
            if (beautyData.blurIntensity != faceBeauty.l()) {
                faceBeauty.V(beautyData.blurIntensity);
            }
            if (beautyData.colorIntensity != faceBeauty.z()) {
                faceBeauty.j0(beautyData.colorIntensity);
            }
            if (beautyData.redIntensity != faceBeauty.P()) {
                faceBeauty.x0(beautyData.redIntensity);
            }
            if (beautyData.sharpenIntensity != faceBeauty.S()) {
                faceBeauty.A0(beautyData.sharpenIntensity);
            }
            if (beautyData.eyeBrightIntensity != faceBeauty.A()) {
                faceBeauty.k0(beautyData.eyeBrightIntensity);
            }
            if (beautyData.toothIntensity != faceBeauty.U()) {
                faceBeauty.C0(beautyData.toothIntensity);
            }
            if (beautyData.removePouchIntensity != faceBeauty.R()) {
                faceBeauty.z0(beautyData.removePouchIntensity);
            }
            if (beautyData.removeLawPatternIntensity != faceBeauty.Q()) {
                faceBeauty.y0(beautyData.removeLawPatternIntensity);
            }
            if (beautyData.cheekThinningIntensity != faceBeauty.w()) {
                faceBeauty.g0(beautyData.cheekThinningIntensity);
            }
            if (beautyData.cheekVIntensity != faceBeauty.x()) {
                faceBeauty.h0(beautyData.cheekVIntensity);
            }
            if (beautyData.cheekNarrowIntensity != faceBeauty.t()) {
                faceBeauty.d0(beautyData.cheekNarrowIntensity);
            }
            if (beautyData.cheekShortIntensity != faceBeauty.u()) {
                faceBeauty.e0(beautyData.cheekShortIntensity);
            }
            if (beautyData.cheekSmallIntensity != faceBeauty.v()) {
                faceBeauty.f0(beautyData.cheekSmallIntensity);
            }
            if (beautyData.cheekBonesIntensity != faceBeauty.q()) {
                faceBeauty.a0(beautyData.cheekBonesIntensity);
            }
            if (beautyData.lowerJawIntensity != faceBeauty.J()) {
                faceBeauty.t0(beautyData.lowerJawIntensity);
            }
            if (beautyData.eyeEnlargingIntensity != faceBeauty.C()) {
                faceBeauty.m0(beautyData.eyeEnlargingIntensity);
            }
            if (beautyData.eyeCircleIntensity != faceBeauty.B()) {
                faceBeauty.l0(beautyData.eyeCircleIntensity);
            }
            if (beautyData.chinIntensity != faceBeauty.y()) {
                faceBeauty.i0(beautyData.chinIntensity);
            }
            if (beautyData.forHeadIntensity != faceBeauty.H()) {
                faceBeauty.r0(beautyData.forHeadIntensity);
            }
            if (beautyData.noseIntensity != faceBeauty.N()) {
                faceBeauty.v0(beautyData.noseIntensity);
            }
            if (beautyData.mouthIntensity != faceBeauty.M()) {
                faceBeauty.u0(beautyData.mouthIntensity);
            }
            if (beautyData.canthusIntensity != faceBeauty.p()) {
                faceBeauty.Z(beautyData.canthusIntensity);
            }
            if (beautyData.eyeSpaceIntensity != faceBeauty.E()) {
                faceBeauty.o0(beautyData.eyeSpaceIntensity);
            }
            if (beautyData.eyeRotateIntensity != faceBeauty.D()) {
                faceBeauty.n0(beautyData.eyeRotateIntensity);
            }
            if (beautyData.longNoseIntensity != faceBeauty.I()) {
                faceBeauty.s0(beautyData.longNoseIntensity);
            }
            if (beautyData.philtrumIntensity != faceBeauty.O()) {
                faceBeauty.w0(beautyData.philtrumIntensity);
            }
            if (beautyData.smileIntensity != faceBeauty.T()) {
                faceBeauty.B0(beautyData.smileIntensity);
            }
            if (beautyData.browHeightIntensity != faceBeauty.n()) {
                faceBeauty.X(beautyData.browHeightIntensity);
            }
            if (beautyData.browSpaceIntensity != faceBeauty.o()) {
                faceBeauty.Y(beautyData.browSpaceIntensity);
            }
            // The filter name is a String, so it is compared with equals rather than by reference.
            if (!beautyData.filterName.equals(faceBeauty.G())) {
                faceBeauty.q0(beautyData.filterName);
            }
            if (beautyData.filterIntensity != faceBeauty.F()) {
                faceBeauty.p0(beautyData.filterIntensity);
            }
            return true;
        }
        return false;
    }

}
