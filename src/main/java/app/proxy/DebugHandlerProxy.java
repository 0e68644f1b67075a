/*
 * Single shared instance that forwards DebugSettings flag queries and debug-button actions to an
 * implementation found by class name through reflection. The implementation is created lazily, but
 * only isTest, getTestNobleId, initBlock and the three button methods trigger loading. The other
 * flag getters read whatever delegate is already present, so they return false until one of those
 * methods has run. If the class is missing or cannot be created, every method answers false or 0,
 * or does nothing.
 */
package app.proxy;

import android.content.Context;

import app.config.AppEnvironment;
import app.sdk.DebugSettings;

/**
 * 代理类，由具体的flavor类实现
 */
public class DebugHandlerProxy implements DebugSettings {

  private static DebugHandlerProxy instance;
  DebugSettings delegate;//由具体flavor实现

  private DebugHandlerProxy() {
  }

  /**
   * The second null check inside the lock stops two threads that both saw null from each creating
   * an instance.
   */
  public static DebugHandlerProxy getInstance() {
    if (instance == null) {
      synchronized (DebugHandlerProxy.class) {
        if (instance == null) {
          instance = new DebugHandlerProxy();
        }
      }
    }
    return instance;
  }

  private void ensureLoaded() {
    loadDelegate();
  }



  //加载具体flavor的代理类
  private DebugSettings loadDelegate() {
    // A failed load leaves delegate null, so every later loading call tries again.
    if (delegate == null) {
      Class delegateClass = null;
      try {
        delegateClass = Class.forName("com.zenmelor.xyy.debug.handler.DebugHandlerImpl");
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
        // A missing class returns null at once and skips instantiation.
        return delegate;
      }
      try {
        // newInstance calls the class's no-argument constructor; instantiation or access failures
        // are printed and leave delegate null.
        delegate = (DebugSettings) delegateClass.newInstance();
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
    return delegate;
  }

  @Override
  public boolean isTest() {
     ensureLoaded();
     return delegate != null && delegate.isTest();
  }

  @Override
  public boolean isTag() {
    // No loading here, so this returns false until a loading method has set the delegate.
    return delegate != null && delegate.isTag();
  }
  @Override
  public boolean isRtcLog() {
    return delegate != null && delegate.isRtcLog();
  }

  @Override
  public boolean isChannel() {
    return delegate != null && delegate.isChannel();
  }
  @Override
  public boolean isBag() {
    return delegate != null && delegate.isBag();
  }

  @Override
  public boolean isNetworkTest() {
    return delegate != null ? delegate.isNetworkTest() : false;
  }

  @Override
  public boolean isForbidRequest() {
    return delegate != null ? delegate.isForbidRequest() : false;
  }

  @Override
  public boolean isUserGameTestVersion() {
    return delegate != null && delegate.isUserGameTestVersion();
  }

  @Override
  public boolean isForbidConsume() {
    return delegate != null ? delegate.isForbidConsume() : false;
  }
  @Override
  public boolean isSwitchTest4() {
    return delegate != null ? delegate.isSwitchTest4() : false;
  }

  @Override
  public boolean isSwitchTest5() {
    return delegate != null ? delegate.isSwitchTest5() : false;
  }

  @Override
  public boolean isCustomTest() {
    return delegate != null && delegate.isCustomTest();
  }

  @Override
  public boolean isChangeVipId() {
    return delegate != null && delegate.isChangeVipId();
  }


  @Override
  public boolean isMsgOld() {
    return delegate != null && delegate.isMsgOld();
  }
  @Override
  public int getTestNobleId() {
     ensureLoaded();
     return delegate != null ? delegate.getTestNobleId() : 0;
  }

  @Override
  public void initBlock(Context context) {
    // The implementation is loaded and initBlock forwarded only when both environment checks pass;
    // otherwise the call does nothing.
    if (AppEnvironment.isTestAppInstalled() && AppEnvironment.isBlockEnabled()) {
      ensureLoaded();
      if (delegate != null) {
        delegate.initBlock(context);
      }
    }
  }

  @Override
  public void hideDebugButton(Context context) {
    ensureLoaded();
    if (delegate != null) {
      delegate.hideDebugButton(context);
    }
  }

  @Override
  public void showDebugButtonAlways(Context context) {
    ensureLoaded();
    if (delegate != null) {
      delegate.showDebugButtonAlways(context);
    }
  }

  @Override
  public void showDebugButton(Context context) {
    ensureLoaded();
    if (delegate != null) {
      delegate.showDebugButton(context);
    }
  }
}
