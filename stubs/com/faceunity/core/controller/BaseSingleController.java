// Stand-in for the FaceUnity beauty renderer (com.faceunity.core): base of a controller that loads one feature
// (b = load the feature, d = load a bundle by name and path); it records the bundle and renders nothing.
package com.faceunity.core.controller;

import com.faceunity.core.entity.FUFeaturesData;

public abstract class BaseSingleController {

    private String bundleName;
    private String bundlePath;

    protected abstract void b(FUFeaturesData featuresData);

    protected void d(String name, String path) {
        this.bundleName = name;
        this.bundlePath = path;
    }
}
