/*
 * Adds a draw URL and a draw message to CoreWalletInfo, both reachable as public fields and
 * through getters and setters, and stays Serializable.
 */
package com.xiaofeng.xchat_core.pay.bean;

import java.io.Serializable;

public class CoreExchangeAwardInfo extends CoreWalletInfo implements Serializable {
    public String drawUrl;
    public String drawMsg;

    public String getDrawMsg() {
        return drawMsg;
    }

    public String getDrawUrl() {
        return drawUrl;
    }

    public void setDrawMsg(String drawMsg) {
        this.drawMsg = drawMsg;
    }

    public void setDrawUrl(String drawUrl) {
        this.drawUrl = drawUrl;
    }
}
