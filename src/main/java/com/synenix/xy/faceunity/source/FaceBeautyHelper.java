/*
 * Restores saved face-beauty settings in two steps. loadFaceBeautyData reads a JSON string stored
 * under "faceBeautyData" in the private "FaceBeauty" SharedPreferences file and parses it with
 * Gson into a FaceBeautyData. applyFaceBeauty then copies that data onto a FaceBeauty object, one
 * parameter at a time. The result of the first call is meant to be passed to the second. A null
 * from loading makes applying return false without touching anything.
 */
package com.synenix.xy.faceunity.source;

import android.content.Context;
import android.content.SharedPreferences;

import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.google.gson.Gson;
import com.synenix.xy.application.LokApp;

public class FaceBeautyHelper {
    /**
     * Returns null when nothing is stored, because readPref turns a missing key into "" and the
     * isEmpty check skips parsing. A stored string that is not valid JSON makes Gson throw, and
     * nothing here catches it.
     */
    public static FaceBeautyData loadFaceBeautyData(){
        String beautyJson = readPref("faceBeautyData");
        FaceBeautyData beautyData = null;
        if (beautyJson != null && !beautyJson.isEmpty()){
            // Gson matches JSON keys to the FaceBeautyData field names, so renaming a field breaks
            // loading of data saved under the old name.
            beautyData = new Gson().fromJson(beautyJson,FaceBeautyData.class);
        }
        return beautyData;
    }
    /**
     * Missing keys come back as the "" default rather than null. The caller still checks for null
     * as well as for empty.
     */
    private static String readPref(String key) {
        // Depends on the LokApp instance already existing. MODE_PRIVATE keeps the file readable
        // only by this app.
        SharedPreferences sp = LokApp.getInstance().getSharedPreferences("FaceBeauty", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * Returns true only when both arguments are non-null and every stored value has been copied.
     * Any other case returns false and leaves faceBeauty unchanged.
     */
    public static boolean applyFaceBeauty(FaceBeautyData beautyData, FaceBeauty faceBeauty) {
        if (beautyData == null) {
            return false;
        }
        if (faceBeauty != null) {
            // Each parameter is compared with != before its setter is called, so a value that
            // already matches is not set again. The same pattern repeats for every parameter
            // below.
            if (beautyData.blurType != faceBeauty.getBlurType()) {
                faceBeauty.setBlurType(beautyData.blurType);
            }
            if (beautyData.blurIntensity != faceBeauty.getBlurIntensity()) {
                faceBeauty.setBlurIntensity(beautyData.blurIntensity);
            }
            if (beautyData.colorIntensity != faceBeauty.getColorIntensity()) {
                faceBeauty.setColorIntensity(beautyData.colorIntensity);
            }
            if (beautyData.redIntensity != faceBeauty.getRedIntensity()) {
                faceBeauty.setRedIntensity(beautyData.redIntensity);
            }
            if (beautyData.sharpenIntensity != faceBeauty.getSharpenIntensity()) {
                faceBeauty.setSharpenIntensity(beautyData.sharpenIntensity);
            }
            if (beautyData.eyeBrightIntensity != faceBeauty.getEyeBrightIntensity()) {
                faceBeauty.setEyeBrightIntensity(beautyData.eyeBrightIntensity);
            }
            if (beautyData.toothIntensity != faceBeauty.getToothIntensity()) {
                faceBeauty.setToothIntensity(beautyData.toothIntensity);
            }
            if (beautyData.removePouchIntensity != faceBeauty.getRemovePouchIntensity()) {
                faceBeauty.setRemovePouchIntensity(beautyData.removePouchIntensity);
            }
            if (beautyData.removeLawPatternIntensity != faceBeauty.getRemoveLawPatternIntensity()) {
                faceBeauty.setRemoveLawPatternIntensity(beautyData.removeLawPatternIntensity);
            }
            if (beautyData.cheekThinningIntensity != faceBeauty.getCheekThinningIntensity()) {
                faceBeauty.setCheekThinningIntensity(beautyData.cheekThinningIntensity);
            }
            if (beautyData.cheekVIntensity != faceBeauty.getCheekVIntensity()) {
                faceBeauty.setCheekVIntensity(beautyData.cheekVIntensity);
            }
            if (beautyData.cheekNarrowIntensity != faceBeauty.getCheekNarrowIntensity()) {
                faceBeauty.setCheekNarrowIntensity(beautyData.cheekNarrowIntensity);
            }
            if (beautyData.cheekShortIntensity != faceBeauty.getCheekShortIntensity()) {
                faceBeauty.setCheekShortIntensity(beautyData.cheekShortIntensity);
            }
            if (beautyData.cheekSmallIntensity != faceBeauty.getCheekSmallIntensity()) {
                faceBeauty.setCheekSmallIntensity(beautyData.cheekSmallIntensity);
            }
            if (beautyData.cheekBonesIntensity != faceBeauty.getCheekBonesIntensity()) {
                faceBeauty.setCheekBonesIntensity(beautyData.cheekBonesIntensity);
            }
            if (beautyData.lowerJawIntensity != faceBeauty.getLowerJawIntensity()) {
                faceBeauty.setLowerJawIntensity(beautyData.lowerJawIntensity);
            }
            if (beautyData.eyeEnlargingIntensity != faceBeauty.getEyeEnlargingIntensity()) {
                faceBeauty.setEyeEnlargingIntensity(beautyData.eyeEnlargingIntensity);
            }
            if (beautyData.eyeCircleIntensity != faceBeauty.getEyeCircleIntensity()) {
                faceBeauty.setEyeCircleIntensity(beautyData.eyeCircleIntensity);
            }
            if (beautyData.chinIntensity != faceBeauty.getChinIntensity()) {
                faceBeauty.setChinIntensity(beautyData.chinIntensity);
            }
            if (beautyData.forHeadIntensity != faceBeauty.getForHeadIntensity()) {
                faceBeauty.setForHeadIntensity(beautyData.forHeadIntensity);
            }
            if (beautyData.noseIntensity != faceBeauty.getNoseIntensity()) {
                faceBeauty.setNoseIntensity(beautyData.noseIntensity);
            }
            if (beautyData.mouthIntensity != faceBeauty.getMouthIntensity()) {
                faceBeauty.setMouthIntensity(beautyData.mouthIntensity);
            }
            if (beautyData.canthusIntensity != faceBeauty.getCanthusIntensity()) {
                faceBeauty.setCanthusIntensity(beautyData.canthusIntensity);
            }
            if (beautyData.eyeSpaceIntensity != faceBeauty.getEyeSpaceIntensity()) {
                faceBeauty.setEyeSpaceIntensity(beautyData.eyeSpaceIntensity);
            }
            if (beautyData.eyeRotateIntensity != faceBeauty.getEyeRotateIntensity()) {
                faceBeauty.setEyeRotateIntensity(beautyData.eyeRotateIntensity);
            }
            if (beautyData.longNoseIntensity != faceBeauty.getLongNoseIntensity()) {
                faceBeauty.setLongNoseIntensity(beautyData.longNoseIntensity);
            }
            if (beautyData.philtrumIntensity != faceBeauty.getPhiltrumIntensity()) {
                faceBeauty.setPhiltrumIntensity(beautyData.philtrumIntensity);
            }
            if (beautyData.smileIntensity != faceBeauty.getSmileIntensity()) {
                faceBeauty.setSmileIntensity(beautyData.smileIntensity);
            }
            if (beautyData.browHeightIntensity != faceBeauty.getBrowHeightIntensity()) {
                faceBeauty.setBrowHeightIntensity(beautyData.browHeightIntensity);
            }
            if (beautyData.browSpaceIntensity != faceBeauty.getBrowSpaceIntensity()) {
                faceBeauty.setBrowSpaceIntensity(beautyData.browSpaceIntensity);
            }
            // equals is called on the stored filterName, so that field must not be null here. A
            // null from getFilterName simply counts as different, and the setter runs.
            if (!beautyData.filterName.equals(faceBeauty.getFilterName())) {
                faceBeauty.setFilterName(beautyData.filterName);
            }
            // The filter intensity is copied after the filter name has been set.
            if (beautyData.filterIntensity != faceBeauty.getFilterIntensity()) {
                faceBeauty.setFilterIntensity(beautyData.filterIntensity);
            }
            // Reached only with a non-null faceBeauty, after every comparison has run.
            return true;
        }
        return false;
    }

}
