/*
 * Single-method listener that is handed one PayInfo record.
 */
package com.pelvevex.erban_main.pay;

import paydata.PayInfo;

public interface PayCallback {
    void onPayInfo(PayInfo info);
}
