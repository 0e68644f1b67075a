package com.belrorix.corekit.metrics.models;

/**
 * Which kit an analytics event comes from.
 */
public enum KitType {
    CORE_KIT,
    LOGIN_KIT
}
