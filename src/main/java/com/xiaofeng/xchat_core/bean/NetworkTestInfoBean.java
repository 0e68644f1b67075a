/*
 * Holds an api host, a www host, a socket host and an index, built from two hosts, from a JSON
 * object, or empty.
 */
package com.xiaofeng.xchat_core.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class NetworkTestInfoBean {
    private String apiHost;
    private String wwwHost;
    private String socketHost;


    public String getApiHost() {
        return apiHost;
    }

    /**
     * Appends the fixed path to apiHost with no separator handling, so an apiHost of "h" yields
     * "h/client/speedTest".
     */
    public String getApiHostUrl() {
        return apiHost + "/client/speedTest";
    }


    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public String getWwwHost() {
        return wwwHost;
    }

    public void setWwwHost(String wwwHost) {
        this.wwwHost = wwwHost;
    }

    public String getSocketHost() {
        return socketHost;
    }

    public void setSocketHost(String socketHost) {
        this.socketHost = socketHost;
    }

    @Override
    public String toString() {
        // index is left out of this text.
        return "NetworkTestInfoBean{" +
                "apiHost=" + apiHost +
                ", wwwHost=" + wwwHost +
                ", socketHost=" + socketHost +
                '}';
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private int index;

    /**
     * Sets only the api and socket hosts; wwwHost stays null and index stays 0.
     */
    public NetworkTestInfoBean(String apiHost, String socketHost) {
        this.apiHost = apiHost;
        this.socketHost = socketHost;
    }


    /**
     * A missing or rejected object leaves all fields null or 0; absent keys give empty strings and
     * an index of 0 through optString and optInt.
     */
    public NetworkTestInfoBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            this.apiHost = jsonObject.optString("apiHost");
            this.wwwHost = jsonObject.optString("wwwHost");
            this.socketHost = jsonObject.optString("socketHost");
            this.index = jsonObject.optInt("index");
        }
    }

    public NetworkTestInfoBean() {

    }
}
