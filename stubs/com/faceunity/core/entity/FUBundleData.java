// Stand-in for the FaceUnity beauty renderer (com.faceunity.core): names the bundle file a model loads.
package com.faceunity.core.entity;

public class FUBundleData {

    private final String path;

    public FUBundleData(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
