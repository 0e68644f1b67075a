/*
 * Static entry point that creates KitEventBuilder instances for callers outside the package, since
 * the builder's constructor is package-private there.
 */
package app.kit;

import com.belrorix.corekit.metrics.models.KitPluginType;

import component.KitComponent;

public abstract class KitEventFactory implements KitComponent {
  public static KitEventBuilder create(
      String clientId, KitPluginType pluginType, boolean isFromReactNative) {
    return new KitEventBuilder(clientId, pluginType, isFromReactNative);
  }
}
