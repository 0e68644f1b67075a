/*
 * Holds the fields shared by every kit analytics event as an immutable value, filled through a
 * chained builder. Each Builder setter stores one value and returns the builder. build copies the
 * current values into a new object, so later setter calls do not change an event already built.
 */
package com.belrorix.corekit.metrics.models;

/**
 * The fields shared by every kit analytics event. Built with {@link Builder}.
 */
public final class KitEventBase {
    public final KitType kit_variant;
    public final String kit_variant_version;
    public final String oauth_client_id;
    public final String kit_user_agent;
    public final String locale;
    /**
     * Boxed Long and Boolean, so null means the builder never set them.
     */
    public final Long kit_client_timestamp_millis;
    public final KitPluginType kit_plugin_type;
    public final Boolean is_from_react_native_plugin;

    /**
     * Reachable only through Builder.build, which is the one way to make an instance.
     */
    private KitEventBase(Builder builder) {
        this.kit_variant = builder.kit_variant;
        this.kit_variant_version = builder.kit_variant_version;
        this.oauth_client_id = builder.oauth_client_id;
        this.kit_user_agent = builder.kit_user_agent;
        this.locale = builder.locale;
        this.kit_client_timestamp_millis = builder.kit_client_timestamp_millis;
        this.kit_plugin_type = builder.kit_plugin_type;
        this.is_from_react_native_plugin = builder.is_from_react_native_plugin;
    }

    /**
     * Mutable and not synchronized; one builder may make several events, each a snapshot of its
     * values at the time of build.
     */
    public static final class Builder {
        private KitType kit_variant;
        private String kit_variant_version;
        private String oauth_client_id;
        private String kit_user_agent;
        private String locale;
        private Long kit_client_timestamp_millis;
        private KitPluginType kit_plugin_type;
        private Boolean is_from_react_native_plugin;

        public Builder kit_variant(KitType value) {
            this.kit_variant = value;
            return this;
        }

        public Builder kit_variant_version(String value) {
            this.kit_variant_version = value;
            return this;
        }

        public Builder oauth_client_id(String value) {
            this.oauth_client_id = value;
            return this;
        }

        public Builder kit_user_agent(String value) {
            this.kit_user_agent = value;
            return this;
        }

        public Builder locale(String value) {
            this.locale = value;
            return this;
        }

        public Builder kit_client_timestamp_millis(Long value) {
            this.kit_client_timestamp_millis = value;
            return this;
        }

        public Builder kit_plugin_type(KitPluginType value) {
            this.kit_plugin_type = value;
            return this;
        }

        public Builder is_from_react_native_plugin(Boolean value) {
            this.is_from_react_native_plugin = value;
            return this;
        }

        /**
         * Any field never set stays null in the built event.
         */
        public KitEventBase build() {
            return new KitEventBase(this);
        }
    }
}
