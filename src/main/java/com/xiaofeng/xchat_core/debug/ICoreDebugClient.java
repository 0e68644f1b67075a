/*
 * Client callback contract for receiving debug data changes, on top of the core client interface.
 */
package com.xiaofeng.xchat_core.debug;

import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

public interface ICoreDebugClient extends ICoreClient {

    /**
     * Holds the same text as the name of the testDebug method below.
     */
    String CORE_METHOD_DEBUG = "testDebug";

    /**
     * 测试debug数据变化
     * @param testData 任意类型
     */
    void testDebug(Object testData);
}
