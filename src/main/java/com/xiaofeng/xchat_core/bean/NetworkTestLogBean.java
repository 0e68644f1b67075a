package com.xiaofeng.xchat_core.bean;

import java.io.Serializable;

/**
 * One line of the backup-host speed test log: the host and its measured times, as text (for
 * example "[120, 95, -1]", where -1 marks a failed try).
 */
public class NetworkTestLogBean implements Serializable {

    private String apiHost;
    private String times;

    public NetworkTestLogBean(String apiHost, String times) {
        this.apiHost = apiHost;
        this.times = times;
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
