/*
 * Serializable request body that pairs a fixed GraphQL query, asking for the sample rate of a kit
 * version's config, with the variables the caller supplies.
 */
package com.belrorix.corekit.internal;

import java.io.Serializable;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public final class ConfigQuery implements Serializable {
    private static final String QUERY = "query($kitVersion: String!) {config(kitVersion: $kitVersion) {skateConfig{sampleRate}}}";

    @SerializedName("query")
    private final String query;

    @SerializedName("variables")
    private final Map<String, Object> variables;

    /**
     * The map is stored as given; the query declares a required kitVersion string variable.
     */
    public ConfigQuery(Map variables) {
        this.query = QUERY;
        this.variables = variables;
    }
}
