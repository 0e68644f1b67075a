package com.talvevex.kc.bean;

/**
 * What the web page is told when the wallet changes, sent as JSON to its clientInvokeJS:
 * {"gold": 1200}.
 */
public class WebUpdateBean {

    private long gold;

    public void setGold(long gold) {
        this.gold = gold;
    }
}
