package com.belrorix.corekit.metrics.models;

/**
 * Which plugin wrapper, if any, the kit runs inside.
 */
public enum KitPluginType {
    NO_PLUGIN,
    UNITY,
    REACT_NATIVE,
    FLUTTER
}
