package com.synenix.xy.faceunity.source;

import java.util.HashMap;

/**
 * The user's saved beauty settings, stored as JSON under "faceBeautyData" in the "FaceBeauty"
 * preferences: every intensity of the face-beauty model, the chosen filter, the chosen style and
 * the level chosen for each filter.
 */
public class FaceBeautyData {
    public int blurType;
    public double blurIntensity;
    public double colorIntensity;
    public double redIntensity;
    public double sharpenIntensity;
    public double eyeBrightIntensity;
    public double toothIntensity;
    public double removePouchIntensity;
    public double removeLawPatternIntensity;
    public double cheekThinningIntensity;
    public double cheekVIntensity;
    public double cheekNarrowIntensity;
    public double cheekShortIntensity;
    public double cheekSmallIntensity;
    public double cheekBonesIntensity;
    public double lowerJawIntensity;
    public double eyeEnlargingIntensity;
    public double eyeCircleIntensity;
    public double chinIntensity;
    public double forHeadIntensity;
    public double noseIntensity;
    public double mouthIntensity;
    public double canthusIntensity;
    public double eyeSpaceIntensity;
    public double eyeRotateIntensity;
    public double longNoseIntensity;
    public double philtrumIntensity;
    public double smileIntensity;
    public double browHeightIntensity;
    public double browSpaceIntensity;
    public String filterName = "origin";
    public double filterIntensity;
    public int styleTypeIndex = -1;
    public HashMap<String, Double> filterMap = new HashMap<>();
}
