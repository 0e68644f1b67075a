// Stand-in for the FaceUnity beauty renderer (com.faceunity.core): a feature (a named bundle file) handed to a controller.
package com.faceunity.core.entity;

public class FUFeaturesData {

    private final String name;
    private final String path;

    public FUFeaturesData(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
