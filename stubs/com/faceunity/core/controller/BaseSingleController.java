// Stand-in for the FaceUnity beauty renderer (com.faceunity.core): base of a controller that loads one feature
// (applyControllerBundle = load the feature, applyControllerBundleAction = load a bundle by name and path); it records
// the bundle and renders nothing.
package com.faceunity.core.controller;

import com.faceunity.core.entity.FUFeaturesData;

public abstract class BaseSingleController {

    private String bundleName;
    private String bundlePath;

    protected abstract void applyControllerBundle(FUFeaturesData featuresData);

    protected void applyControllerBundleAction(String name, String path) {
        this.bundleName = name;
        this.bundlePath = path;
    }
}
