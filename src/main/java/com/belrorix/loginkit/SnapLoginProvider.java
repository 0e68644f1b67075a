/*
 * Lazily builds one process-wide login component on top of the core kit and hands out the login
 * service from it.
 */
package com.belrorix.loginkit;

import android.content.Context;

import com.belrorix.corekit.CoreKit;
import com.belrorix.corekit.CoreKitComponent;
import com.belrorix.loginkit.internal.BuildConfig;
import com.belrorix.loginkit.internal.DaggerLoginKitComponent;
import com.belrorix.loginkit.internal.LoginKitComponent;

public class SnapLoginProvider {
    static LoginKitComponent component;

    /**
     * Synchronized so that concurrent first calls build only one component. The context is used
     * only on the first call; later calls return the cached component whatever context is passed.
     */
    static synchronized LoginKitComponent getComponent(Context context) {
        if (component == null) {
            CoreKitComponent coreKit = CoreKit.create(context);
            // Tags core analytics with this kit's version before the login component is built from
            // the core component.
            coreKit.getAnalytics().setKitVersion(BuildConfig.VERSION_NAME);
            component = DaggerLoginKitComponent.builder().config(coreKit).build();
        }
        return component;
    }

    /**
     * Gets an instance of LoginService.
     *
     * @return An instance of LoginService.
     */
    public static LoginService get(Context context) {
        return getComponent(context).getLoginService();
    }

    /**
     * Gets LoginService version.
     *
     * @return The version of the LoginService.
     */
    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }
}
