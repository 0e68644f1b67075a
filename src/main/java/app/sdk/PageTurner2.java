package app.sdk;

import android.app.Activity;

import page.PageTarget;

/**
 * Opens an in-app page from a link or a parsed target; the implementation is loaded by name
 * through {@link app.proxy.PageTurnerProxy}.
 */
public interface PageTurner2 {

    void turnPage(String pageUrl, Activity activity, int timeDelay);

    void turnPage(PageTarget page, Activity activity, int timeDelay);
}
