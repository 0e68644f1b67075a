/*
 * Declares one string-in, string-out client callback, whose name is also held in a constant of the
 * same spelling.
 */
package com.xiaofeng.xchat_core.count;

import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

public interface ICoreChargeClient extends ICoreClient {

    String chargeCoreAction = "chargeCoreAction";

    String chargeCoreAction(String type);

}
