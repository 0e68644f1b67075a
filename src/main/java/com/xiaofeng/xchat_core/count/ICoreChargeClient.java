package com.xiaofeng.xchat_core.count;

import com.xiaofeng.xchat_framework.coremanager.CoreClient2;

public interface ICoreChargeClient extends CoreClient2 {

    /**
     * Same text as the method name below; rename both together so they keep matching.
     */
    String chargeCoreAction = "chargeCoreAction";

    String chargeCoreAction(String type);

}
