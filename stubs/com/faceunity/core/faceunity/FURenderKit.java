// Stand-in for the FaceUnity beauty renderer (com.faceunity.core): the render kit singleton (getInstance = instance,
// setFaceBeauty = set the face-beauty model); it keeps the model and renders nothing.
package com.faceunity.core.faceunity;

import com.faceunity.core.model.facebeauty.FaceBeauty;

public final class FURenderKit {

    private static final FURenderKit INSTANCE = new FURenderKit();

    private FaceBeauty faceBeauty;

    private FURenderKit() {
    }

    public static FURenderKit getInstance() {
        return INSTANCE;
    }

    public void setFaceBeauty(FaceBeauty faceBeauty) {
        this.faceBeauty = faceBeauty;
    }
}
