/*
 * Supplies the current Config object to callers through a single getter.
 */
package config;

import config.model.Config;

public interface ConfigProvider {

    Config getConfig();

}
