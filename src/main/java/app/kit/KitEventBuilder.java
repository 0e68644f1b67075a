/*
 * Builds metrics events for a kit, stamping each one with the client id, plugin type and React
 * Native flag given at construction. Every event also gets the user agent, default locale and
 * current time. buildLoginEvent reuses the stored kit version, which stays at its initial value
 * until setKitVersion is called. The constructor is package-private, so code outside this package
 * obtains instances through KitEventFactory.create.
 */
package app.kit;

import com.belrorix.corekit.metrics.models.KitEventBase;
import com.belrorix.corekit.metrics.models.KitPluginType;
import com.belrorix.corekit.metrics.models.KitType;

import useragent.UserAgentInfo;

import java.util.Locale;

public class KitEventBuilder {
  private String kitVersion = "";
  private final String clientId;
  private final KitPluginType pluginType;
  private final boolean fromReactNative;

  /**
   * Package-private so creation goes through the factory in the same package.
   */
  KitEventBuilder(String clientId, KitPluginType pluginType, boolean fromReactNative) {
    this.clientId = clientId;
    this.pluginType = pluginType;
    this.fromReactNative = fromReactNative;
  }

  /**
   * The kitVersion parameter shadows the field; this method uses only the argument.
   */
  public KitEventBase buildEvent(KitType kitType, String kitVersion) {
    KitEventBase.Builder eventBuilder = new KitEventBase.Builder();
    eventBuilder.kit_variant(kitType);
    eventBuilder.kit_variant_version(kitVersion);
    eventBuilder.oauth_client_id(this.clientId);
    eventBuilder.kit_user_agent(UserAgentInfo.userAgent);

    Locale defaultLocale = Locale.getDefault();
    // A missing default locale is sent as an empty string; otherwise its toString form, such as
    // en_US, is used.
    eventBuilder.locale(defaultLocale == null ? "" : defaultLocale.toString());
    // Taken at build time, so each call gets its own timestamp in milliseconds.
    eventBuilder.kit_client_timestamp_millis(System.currentTimeMillis());
    eventBuilder.kit_plugin_type(this.pluginType);
    eventBuilder.is_from_react_native_plugin(this.fromReactNative);
    return eventBuilder.build();
  }

  public KitEventBase buildLoginEvent() {
    // Passes the stored field, so setKitVersion must run first for a specific version to appear.
    return buildEvent(KitType.LOGIN_KIT, kitVersion);
  }

  public void setKitVersion(String kitVersion) {
    this.kitVersion = kitVersion;
  }
}
