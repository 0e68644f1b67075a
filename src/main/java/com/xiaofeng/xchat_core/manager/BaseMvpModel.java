/*
 * Base for models that make network calls. execute subscribes to a ServiceResult stream and turns
 * each item into a ResultCallback success or error call. The two protected helpers forward GET and
 * POST requests to the shared RxNetClient instance.
 */
package com.xiaofeng.xchat_core.manager;

import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;

import io.reactivex.observers.DisposableObserver;

import java.net.UnknownHostException;
import java.util.Map;

import callback.ResultCallback;

import io.reactivex.Observable;

import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

public class BaseMvpModel {
  public BaseMvpModel() {
  }

  @Deprecated
  public <T> void execute(Observable<ServiceResult<T>> observable,
                          final ResultCallback<T> callBack) {
    observable.subscribe(new DisposableObserver<ServiceResult<T>>() {
      @Override
      public void onNext(ServiceResult<T> tServiceResult) {
        // A null result, a failed result and a stream error all reach onError with code -1. Only a
        // successful result delivers getData(), and a null callback silently drops every outcome.
        if (tServiceResult != null) {
          if (tServiceResult.isSuccess()) {
            if (callBack != null) {
              callBack.onSuccess(tServiceResult.getData());
            }
          } else {
            if (callBack != null) {
              callBack.onError(-1, tServiceResult.getError());
            }
          }
        } else {
          if (callBack != null) {
            callBack.onError(-1, "Unknown error!");
          }
        }
      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
        if (callBack != null) {
          String msg = e.getMessage();
          // Unknown-host failures get a fixed message. Any other exception passes on its own
          // message, which may be null.
          if (e instanceof UnknownHostException) {
            msg = "Network error";
          }
          callBack.onError(-1, msg);
        }
      }

      @Override
      public void onComplete() {

      }
    });
  }

  /**
   * Both helpers pass url, params and callback through unchanged, so the callback gets whatever
   * RxNetClient reports.
   */
  protected void getRequest(String url, Map<String, String> params, RxNetClient.ResponseCallback callback) {
    RxNetClient.getInstance().get(url, params, callback);
  }

  protected void postRequest(String url, Map<String, String> params, RxNetClient.ResponseCallback callback) {
    RxNetClient.getInstance().post(url, params, callback);
  }
}
