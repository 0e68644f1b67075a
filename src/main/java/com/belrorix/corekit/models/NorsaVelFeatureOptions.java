package com.belrorix.corekit.models;

/**
 * Features asked for when a login starts.
 */
public class NorsaVelFeatureOptions {
    public boolean profileLinkEnabled = false;
}
