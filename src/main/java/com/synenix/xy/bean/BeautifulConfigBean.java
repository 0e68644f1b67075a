/*
 * Carries one set of face-beauty adjustment levels, a filter name and a phone number as a plain
 * Serializable value object. Each field has a matching getter and setter that stores the value
 * exactly as given, with no checks. The int levels start at 0 and the two strings start at null
 * until they are set.
 */
package com.synenix.xy.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or renaming a field changes the derived one
 * and makes previously serialized copies fail to load.
 */
public class BeautifulConfigBean implements Serializable {

    /**
     * No range is enforced on any level, so negatives or very large values are stored unchanged,
     * and callers must keep each level within the scale that the code reading these values
     * expects.
     */
    private int Whiten;//美白

    private int Ruddy;//红润

    private int CheekNarrow;//瘦颧骨

    private int Slant;//收下颌

    private int Forehead;//额头

    private int VFace;//下巴

    private int CheekSmall;//小脸

    private int ToothWhiten;
    
    private int EyeEnlarge;//大眼
    private int EyeDistance;//眼距
    private int Nose;//鼻子
    private int Chin;//嘴巴
    private int Length;//人中
    private int CheekThin;//脸窄
    private int Mouse;//小嘴

    /**
     * Null until setFilter is called, whereas an unset int level reads as 0.
     */
    private String filter;//滤镜

    private int FineSmooth;//美肤

    /**
     *手机号
     */
    private String phone;

    public int getCheekNarrow() {
        return CheekNarrow;
    }

    /**
     * The lower-case parameter does not shadow the capitalised field, so the bare assignment
     * reaches the field.
     */
    public void setCheekNarrow(int cheekNarrow) {
        CheekNarrow = cheekNarrow;
    }

    public int getCheekSmall() {
        return CheekSmall;
    }

    public void setCheekSmall(int cheekSmall) {
        CheekSmall = cheekSmall;
    }

    public int getCheekThin() {
        return CheekThin;
    }

    public void setCheekThin(int cheekThin) {
        CheekThin = cheekThin;
    }

    public int getChin() {
        return Chin;
    }

    public void setChin(int chin) {
        Chin = chin;
    }

    public int getEyeDistance() {
        return EyeDistance;
    }

    public void setEyeDistance(int eyeDistance) {
        EyeDistance = eyeDistance;
    }

    public int getEyeEnlarge() {
        return EyeEnlarge;
    }

    public void setEyeEnlarge(int eyeEnlarge) {
        EyeEnlarge = eyeEnlarge;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getFineSmooth() {
        return FineSmooth;
    }

    public void setFineSmooth(int fineSmooth) {
        FineSmooth = fineSmooth;
    }

    public int getForehead() {
        return Forehead;
    }

    public void setForehead(int forehead) {
        Forehead = forehead;
    }

    public int getLength() {
        return Length;
    }

    public void setLength(int length) {
        Length = length;
    }

    public int getMouse() {
        return Mouse;
    }

    public void setMouse(int mouse) {
        Mouse = mouse;
    }

    public int getNose() {
        return Nose;
    }

    public void setNose(int nose) {
        Nose = nose;
    }

    public int getRuddy() {
        return Ruddy;
    }

    public void setRuddy(int ruddy) {
        Ruddy = ruddy;
    }

    public int getSlant() {
        return Slant;
    }

    public void setSlant(int slant) {
        Slant = slant;
    }

    public int getToothWhiten() {
        return ToothWhiten;
    }

    public void setToothWhiten(int toothWhiten) {
        ToothWhiten = toothWhiten;
    }

    public int getVFace() {
        return VFace;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is what makes the
     * assignment reach the field; without it the line would assign the parameter to itself.
     */
    public void setVFace(int VFace) {
        this.VFace = VFace;
    }

    public int getWhiten() {
        return Whiten;
    }

    public void setWhiten(int whiten) {
        Whiten = whiten;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
