/*
 * Linked-info listener; each string constant equals the name of the method after it and is passed
 * to notifyClientsBase.
 */
package com.xiaofeng.xchat_core.linked;

import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

public interface ICoreLinkedCoreClient extends ICoreClient {

    String BASE_METHOD_ON_LINKED_INFO_UPDATE = "onCoreLinkedInfoUpdate";

    void onCoreLinkedInfoUpdate(CoreLinkedInfo linkedInfo);

    /**
     * No-argument notice, sent when the info cannot be delivered yet.
     */
    String BASE_METHOD_ON_LINKED_INFO_UPDATE_NOT_LOGIN = "onCoreLinkedInfoUpdateNotLogin";

    void onCoreLinkedInfoUpdateNotLogin();
}
