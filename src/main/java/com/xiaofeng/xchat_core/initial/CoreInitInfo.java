/*
 * Bundles one CoreFaceComponent and one CoreSplashComponent into a single Serializable object;
 * each field stays null until its setter is called.
 */
package com.xiaofeng.xchat_core.initial;

import java.io.Serializable;

public class CoreInitInfo implements Serializable {

    private CoreFaceComponent faceJson;
    private CoreSplashComponent splashVo;

    public CoreFaceComponent getFaceJson() {
        return faceJson;
    }

    public CoreSplashComponent getSplashVo() {
        return splashVo;
    }

    public void setFaceJson(CoreFaceComponent faceJson) {
        this.faceJson = faceJson;
    }

    public void setSplashVo(CoreSplashComponent splashVo) {
        this.splashVo = splashVo;
    }

    @Override
    public String toString() {
        // Uses the nested objects' own toString, so a part that was never set prints as "null".
        return "InitInfo{" +
                "faceJson=" + faceJson +
                ", splashVo=" + splashVo +
                '}';
    }
}
