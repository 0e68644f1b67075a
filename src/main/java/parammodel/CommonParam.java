package parammodel;

import java.io.Serializable;

/**
 * The fields every request carries about the client: platform, app version, device, network and
 * install channel.
 */
public class CommonParam implements Serializable {

    public String os;
    public String osVersion;
    public String app;
    public String appVersion;
    public String appCode;
    public String model;
    public String deviceId;
    public String channel;
    public int ispType;
    public int netType;
    public String lang;
    public String timeZoneId;

    @Override
    public String toString() {
        return "CommonParam{os='" + os + "', appVersion='" + appVersion + "', model='" + model + "', deviceId='"
                + deviceId + "', channel='" + channel + "', netType=" + netType + "}";
    }
}
