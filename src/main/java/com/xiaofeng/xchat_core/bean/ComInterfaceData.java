/*
 * Carries the values passed between the platform and a client when they interact: scene, status,
 * callback type, the address sent along, the JS callback name and the received data. @Keep stops
 * code shrinking from removing or renaming the class.
 */
package com.xiaofeng.xchat_core.bean;

import androidx.annotation.Keep;

/**
 * 平台客户端交互时候传递的数据
 */
@Keep
public class ComInterfaceData {
    //scene:场景值
    private int scene;
    //status:状态码
    private int status;
    //type:回调类型
    private String type;
    //access_url:客户端携带过去的地址
    private String access_url;
    //jsCallback:jsbridge的模式使用
    private String jsCallback;
    //接收到的data数据
    private String receive;
    /**
     * Leaves the numbers at 0 and the strings null until the setters fill them.
     */
    public ComInterfaceData(){

    }

    /**
     * Sets only the callback type; scene and status stay 0 and the other strings stay null.
     */
    public ComInterfaceData(String type){
        this.type = type;
    }

    public String getAccess_url() {
        return access_url;
    }

    public String getJsCallback() {
        return jsCallback;
    }

    public String getReceive() {
        return receive;
    }

    public int getScene() {
        return scene;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setAccess_url(String access_url) {
        this.access_url = access_url;
    }

    public void setJsCallback(String jsCallback) {
        this.jsCallback = jsCallback;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
