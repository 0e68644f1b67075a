// Stand-in for the FaceUnity beauty renderer (com.faceunity.core): the mode of a multi-mode face-beauty property.
package com.faceunity.core.enumeration;

public enum FUFaceBeautyPropertyModeEnum {
    MODE2,
    MODE3
}
