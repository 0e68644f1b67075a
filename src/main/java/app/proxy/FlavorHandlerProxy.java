/*
 * Single shared instance that forwards SdkService calls to an implementation found by class name
 * through reflection. These calls cover login, payments, analytics, notifications and update
 * checks. getDelegate creates the implementation on first use and caches it. Most methods skip the
 * call when no implementation exists, and getPayListUrl then returns an empty string. checkUpdate
 * and hasNewerGoogle call the delegate directly, so they require the implementation to have
 * loaded.
 */
package app.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;


import app.sdk.LoginCallback;
import app.sdk.OnShowDialogCallback;
import app.sdk.SdkService;
import app.sdk.ValueCallback2;

import callback.ResultCallback;

/**
 * 代理类，由具体的flavor类实现
 */
public class FlavorHandlerProxy implements SdkService {
  private static FlavorHandlerProxy instance;
  SdkService delegate;//由具体flavor实现

  /**
   * Lazy creation; the second check inside the lock keeps concurrent first callers from creating
   * two instances.
   */
  public static FlavorHandlerProxy getInstance() {
    if (instance == null) {
      synchronized (FlavorHandlerProxy.class) {
        if (instance == null) {
          instance = new FlavorHandlerProxy();
        }
      }
    }
    return instance;
  }

  /**
   * While delegate stays null, each call repeats the class lookup and instantiation.
   */
  private SdkService getDelegate() {
    if (delegate == null) {
      Class delegateClass = null;
      try {
        delegateClass = Class.forName("com.pelvevex.tank.FlavorHandlerImpl");
      } catch (ClassNotFoundException e) {
        // After a missing class, delegateClass stays null and the newInstance call below throws
        // NullPointerException.
        e.printStackTrace();
      }
      try {
        delegate = (SdkService) delegateClass.newInstance();
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
    }
    return delegate;
  }

  //activity内调用
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // getDelegate is called twice, but after a successful load the second call returns the cached
    // instance.
    if (getDelegate() != null) {
      getDelegate().onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void initGoogleLogin(Activity context, LoginCallback loginCallback) {
    if (getDelegate() != null) {
      getDelegate().initGoogleLogin(context, loginCallback);
    }
  }

  @Override
  public void googleLogin(Context context) {
    if (getDelegate() != null) {
      getDelegate().googleLogin(context);
    }
  }
  @Override
  public void hiAnalyticsInit(Context context, String oaid) {
    if (getDelegate() != null) {
      getDelegate().hiAnalyticsInit(context, oaid);
    }
  }
  @Override
  public void checkUpdate(AppCompatActivity activity, FragmentManager fm, View anchor,
      OnShowDialogCallback callback) {
    // No null check here: the caller depends on the implementation having loaded.
    getDelegate().checkUpdate(activity, fm, anchor, callback);
  }
  @Override
  public void hwLogin(Activity context, LoginCallback callback) {
    if (getDelegate() != null) {
      getDelegate().hwLogin(context, callback);
    }
  }
  @Override
  public String getPayListUrl(int currencyType) {
    if (getDelegate() != null) {
      return getDelegate().getPayListUrl(currencyType);
    }
    // Callers get an empty string, not null, when no implementation exists.
    return "";
  }

  @Override
  public void clearGoogleToken() {
    if (getDelegate() != null) {
      getDelegate().clearGoogleToken();
    }
  }

  @Override
  public void pushGoogleToken() {
    if (getDelegate() != null) {
      getDelegate().pushGoogleToken();
    }
  }
  @Override
  public void googleSignOut(Activity context) {
    if (getDelegate() != null) {
      getDelegate().googleSignOut(context);
    }
  }
  @Override
  public boolean hasNewerGoogle() {
    // Calls the delegate unguarded, so a result exists only when the implementation loaded.
    return getDelegate().hasNewerGoogle();
  }
  @Override
  public void clearNotification(Context context) {
    if (getDelegate() != null) {
      getDelegate().clearNotification(context);
    }
  }
  @Override
  public void initGooglePay(Activity context, int orderType, boolean suspensionWindow,
      ValueCallback2 valueCallback) {
    if (getDelegate() != null) {
      getDelegate().initGooglePay(context, orderType, suspensionWindow, valueCallback);
    }
  }
  @Override
  public void buyInApp(String productId, int payOrderType) {
    if (getDelegate() != null) {
      getDelegate().buyInApp(productId, payOrderType);
    }
  }
  @Override
  public void queryCurrency(ResultCallback<String> rc) {
    if (getDelegate() != null) {
      getDelegate().queryCurrency(rc);
    }
  }
  @Override
  public void destroy() {
    if (getDelegate() != null) {
      getDelegate().destroy();
    }
  }
  @Override
  public void connectQueryPurchases() {
    if (getDelegate() != null) {
      getDelegate().connectQueryPurchases();
    }
  }
  @Override
  public void onGoogleUpdateDestroy() {
    if (getDelegate() != null) {
      getDelegate().onGoogleUpdateDestroy();
    }
  }
  @Override
  public void onGoogleUpdateStop() {
    if (getDelegate() != null) {
      getDelegate().onGoogleUpdateStop();
    }
  }
  @Override
  public void createFirebaseChannels() {
    if (getDelegate() != null) {
      getDelegate().createFirebaseChannels();
    }
  }
  @Override
  public void setAGConnectCrashUserId(String userId){
    if (getDelegate() != null) {
      getDelegate().setAGConnectCrashUserId(userId);
    }
  }
  @Override
  public void initGoogleAnalytics(Context context) {
    if (getDelegate() != null) {
      getDelegate().initGoogleAnalytics(context);
    }
  }
  @Override
  public void googleLoginFinish() {
    if (getDelegate() != null) {
      getDelegate().googleLoginFinish();
    }
  }

    @Override
    public void snapchatLogin(Context context, com.belrorix.loginkit.LoginCallback loginCallback) {
      if (getDelegate() != null){
          getDelegate().snapchatLogin(context, loginCallback);
      }
    }
}
