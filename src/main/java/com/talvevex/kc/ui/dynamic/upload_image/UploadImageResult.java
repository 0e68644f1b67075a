/*
 * Holds the outcome of an upload: a success flag, an error text, the remote and local URLs, and
 * whether the file was audio. It implements LiveEvent so it can be posted on LiveEventBus, filled
 * either through the setters or through the two-argument constructor.
 */
package com.talvevex.kc.ui.dynamic.upload_image;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class UploadImageResult implements LiveEvent {

  /**
   * False until set, so an empty instance reads as a failure.
   */
  private boolean isSuccess;
  private String errorStr;
  private String remoteUrl;
  private String localUrl;
  private boolean isAudio;

  public UploadImageResult() {
  }

  public String getErrorStr() {
    return errorStr;
  }

  public String getLocalUrl() {
    return localUrl;
  }

  public String getRemoteUrl() {
    return remoteUrl;
  }

  public boolean isAudio() {
    return isAudio;
  }

  public boolean isSuccess() {
    return isSuccess;
  }

  public void setAudio(boolean audio) {
    isAudio = audio;
  }

  public void setErrorStr(String errorStr) {
    this.errorStr = errorStr;
  }

  public void setLocalUrl(String localUrl) {
    this.localUrl = localUrl;
  }

  public void setRemoteUrl(String remoteUrl) {
    this.remoteUrl = remoteUrl;
  }

  public void setSuccess(boolean success) {
    isSuccess = success;
  }

  /**
   * Sets only the flag and the error text; the URLs stay null and isAudio stays false.
   */
  public UploadImageResult(boolean isSuccess, String errorStr) {
    this.isSuccess = isSuccess;
    this.errorStr = errorStr;
  }
}
