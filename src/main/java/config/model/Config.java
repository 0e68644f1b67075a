package config.model;

/**
 * The configuration that a {@link config.ConfigProvider} supplies.
 */
public class Config {
}
