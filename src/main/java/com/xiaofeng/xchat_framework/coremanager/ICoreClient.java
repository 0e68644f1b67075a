package com.xiaofeng.xchat_framework.coremanager;

/**
 * The interface some cores' client callbacks extend; same role as {@link CoreClient2}.
 */
public interface ICoreClient {
}
