// Stand-in for the FaceUnity beauty renderer (com.faceunity.core): the face-beauty model; each short-named setter
// stores its value and the matching getter returns it (for example V/l blur intensity, q0/G filter name); renders nothing.
package com.faceunity.core.model.facebeauty;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.enumeration.FUFaceBeautyMultiModePropertyEnum;
import com.faceunity.core.enumeration.FUFaceBeautyPropertyModeEnum;

import java.util.EnumMap;
import java.util.Map;

public class FaceBeauty {

    private final FUBundleData bundle;
    private final Map<FUFaceBeautyMultiModePropertyEnum, FUFaceBeautyPropertyModeEnum> propertyModes =
            new EnumMap<>(FUFaceBeautyMultiModePropertyEnum.class);
    private int blurType;
    private String filterName = "origin";
    private double blurIntensity;
    private double colorIntensity;
    private double redIntensity;
    private double sharpenIntensity;
    private double eyeBrightIntensity;
    private double toothIntensity;
    private double removePouchIntensity;
    private double removeLawPatternIntensity;
    private double cheekThinningIntensity;
    private double cheekVIntensity;
    private double cheekNarrowIntensity;
    private double cheekShortIntensity;
    private double cheekSmallIntensity;
    private double cheekBonesIntensity;
    private double lowerJawIntensity;
    private double eyeEnlargingIntensity;
    private double eyeCircleIntensity;
    private double chinIntensity;
    private double forHeadIntensity;
    private double noseIntensity;
    private double mouthIntensity;
    private double canthusIntensity;
    private double eyeSpaceIntensity;
    private double eyeRotateIntensity;
    private double longNoseIntensity;
    private double philtrumIntensity;
    private double smileIntensity;
    private double browHeightIntensity;
    private double browSpaceIntensity;
    private double filterIntensity;

    public FaceBeauty(FUBundleData bundle) {
        this.bundle = bundle;
    }

    public void k(FUFaceBeautyMultiModePropertyEnum property, FUFaceBeautyPropertyModeEnum mode) {
        propertyModes.put(property, mode);
    }

    public int m() {
        return blurType;
    }

    public void W(int blurType) {
        this.blurType = blurType;
    }

    public String G() {
        return filterName;
    }

    public void q0(String filterName) {
        this.filterName = filterName;
    }

    public double l() {
        return blurIntensity;
    }

    public void V(double blurIntensity) {
        this.blurIntensity = blurIntensity;
    }

    public double z() {
        return colorIntensity;
    }

    public void j0(double colorIntensity) {
        this.colorIntensity = colorIntensity;
    }

    public double P() {
        return redIntensity;
    }

    public void x0(double redIntensity) {
        this.redIntensity = redIntensity;
    }

    public double S() {
        return sharpenIntensity;
    }

    public void A0(double sharpenIntensity) {
        this.sharpenIntensity = sharpenIntensity;
    }

    public double A() {
        return eyeBrightIntensity;
    }

    public void k0(double eyeBrightIntensity) {
        this.eyeBrightIntensity = eyeBrightIntensity;
    }

    public double U() {
        return toothIntensity;
    }

    public void C0(double toothIntensity) {
        this.toothIntensity = toothIntensity;
    }

    public double R() {
        return removePouchIntensity;
    }

    public void z0(double removePouchIntensity) {
        this.removePouchIntensity = removePouchIntensity;
    }

    public double Q() {
        return removeLawPatternIntensity;
    }

    public void y0(double removeLawPatternIntensity) {
        this.removeLawPatternIntensity = removeLawPatternIntensity;
    }

    public double w() {
        return cheekThinningIntensity;
    }

    public void g0(double cheekThinningIntensity) {
        this.cheekThinningIntensity = cheekThinningIntensity;
    }

    public double x() {
        return cheekVIntensity;
    }

    public void h0(double cheekVIntensity) {
        this.cheekVIntensity = cheekVIntensity;
    }

    public double t() {
        return cheekNarrowIntensity;
    }

    public void d0(double cheekNarrowIntensity) {
        this.cheekNarrowIntensity = cheekNarrowIntensity;
    }

    public double u() {
        return cheekShortIntensity;
    }

    public void e0(double cheekShortIntensity) {
        this.cheekShortIntensity = cheekShortIntensity;
    }

    public double v() {
        return cheekSmallIntensity;
    }

    public void f0(double cheekSmallIntensity) {
        this.cheekSmallIntensity = cheekSmallIntensity;
    }

    public double q() {
        return cheekBonesIntensity;
    }

    public void a0(double cheekBonesIntensity) {
        this.cheekBonesIntensity = cheekBonesIntensity;
    }

    public double J() {
        return lowerJawIntensity;
    }

    public void t0(double lowerJawIntensity) {
        this.lowerJawIntensity = lowerJawIntensity;
    }

    public double C() {
        return eyeEnlargingIntensity;
    }

    public void m0(double eyeEnlargingIntensity) {
        this.eyeEnlargingIntensity = eyeEnlargingIntensity;
    }

    public double B() {
        return eyeCircleIntensity;
    }

    public void l0(double eyeCircleIntensity) {
        this.eyeCircleIntensity = eyeCircleIntensity;
    }

    public double y() {
        return chinIntensity;
    }

    public void i0(double chinIntensity) {
        this.chinIntensity = chinIntensity;
    }

    public double H() {
        return forHeadIntensity;
    }

    public void r0(double forHeadIntensity) {
        this.forHeadIntensity = forHeadIntensity;
    }

    public double N() {
        return noseIntensity;
    }

    public void v0(double noseIntensity) {
        this.noseIntensity = noseIntensity;
    }

    public double M() {
        return mouthIntensity;
    }

    public void u0(double mouthIntensity) {
        this.mouthIntensity = mouthIntensity;
    }

    public double p() {
        return canthusIntensity;
    }

    public void Z(double canthusIntensity) {
        this.canthusIntensity = canthusIntensity;
    }

    public double E() {
        return eyeSpaceIntensity;
    }

    public void o0(double eyeSpaceIntensity) {
        this.eyeSpaceIntensity = eyeSpaceIntensity;
    }

    public double D() {
        return eyeRotateIntensity;
    }

    public void n0(double eyeRotateIntensity) {
        this.eyeRotateIntensity = eyeRotateIntensity;
    }

    public double I() {
        return longNoseIntensity;
    }

    public void s0(double longNoseIntensity) {
        this.longNoseIntensity = longNoseIntensity;
    }

    public double O() {
        return philtrumIntensity;
    }

    public void w0(double philtrumIntensity) {
        this.philtrumIntensity = philtrumIntensity;
    }

    public double T() {
        return smileIntensity;
    }

    public void B0(double smileIntensity) {
        this.smileIntensity = smileIntensity;
    }

    public double n() {
        return browHeightIntensity;
    }

    public void X(double browHeightIntensity) {
        this.browHeightIntensity = browHeightIntensity;
    }

    public double o() {
        return browSpaceIntensity;
    }

    public void Y(double browSpaceIntensity) {
        this.browSpaceIntensity = browSpaceIntensity;
    }

    public double F() {
        return filterIntensity;
    }

    public void p0(double filterIntensity) {
        this.filterIntensity = filterIntensity;
    }
}
