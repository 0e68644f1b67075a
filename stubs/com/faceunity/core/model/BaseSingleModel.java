// Stand-in for the FaceUnity beauty renderer (com.faceunity.core): base of a model bound to one bundle
// (getModelController = its controller, buildParams = its parameter map).
package com.faceunity.core.model;

import com.faceunity.core.controller.BaseSingleController;
import com.faceunity.core.entity.FUBundleData;

import java.util.LinkedHashMap;

public abstract class BaseSingleModel {

    private final FUBundleData bundle;

    public BaseSingleModel(FUBundleData bundle) {
        this.bundle = bundle;
    }

    protected abstract BaseSingleController getModelController();

    protected abstract LinkedHashMap<String, Object> buildParams();
}
