/*
 * Single shared instance that forwards page-navigation requests to a PageTurner2 implementation
 * found by class name through reflection and cached after the first success. Neither turnPage
 * overload checks for a missing implementation, so both require the class to load. turnPageDefault
 * is the overload with a fixed delay.
 */
package app.proxy;

import android.app.Activity;

import app.sdk.PageTurner2;
import page.PageTarget;

public class PageTurnerProxy implements PageTurner2 {
    PageTurner2 delegate;

    private static PageTurnerProxy instance;

    public static PageTurnerProxy getInstance() {
        if (instance == null) {
            synchronized (PageTurnerProxy.class) {
                if (instance == null) {
                    instance = new PageTurnerProxy();
                }
            }
        }
        return instance;
    }

    /**
     * If the class is missing, delegateClass stays null and newInstance throws
     * NullPointerException, which these catches do not handle.
     */
    private PageTurner2 getDelegate() {
        if (delegate == null) {
            Class delegateClass = null;
            try {
                delegateClass = Class.forName("com.talvevex.kc.ui.message.PageTurner");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            try {
                delegate = (PageTurner2) delegateClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return delegate;
    }

    @Override
    public void turnPage(String pageUrl, Activity activity, int timeDelay) {
        getDelegate().turnPage(pageUrl, activity,timeDelay);

    }

    @Override
    public void turnPage(PageTarget page, Activity activity, int timeDelay) {
        getDelegate().turnPage(page, activity, timeDelay );
    }

    public void turnPageDefault(PageTarget page, Activity activity) {
        // Passes 1000 as timeDelay to the PageTarget overload.
        turnPage(page, activity, 1000);
    }

}
