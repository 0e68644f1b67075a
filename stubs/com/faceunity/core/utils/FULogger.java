// Stand-in for the FaceUnity beauty renderer (com.faceunity.core): the logger's levels.
package com.faceunity.core.utils;

public final class FULogger {

    private FULogger() {
    }

    public enum LogLevel {
        CRITICAL,
        ERROR,
        OFF
    }
}
