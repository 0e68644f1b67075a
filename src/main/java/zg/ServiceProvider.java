package zg;

import com.synenix.xy.application.LokApp;

/**
 * The video program's service provider, registered with s4.ServiceManager: it hands out the
 * application's context.
 */
public class ServiceProvider {
    public android.content.Context getContext() {
        return LokApp.getInstance();
    }
}
