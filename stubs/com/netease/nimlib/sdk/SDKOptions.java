// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;

/** Options passed to NIMClient.init; kept as set, only for the app to read back. */
public class SDKOptions {
    public String appKey;
    public boolean asyncInitSDK;
    public boolean sessionReadAck;
    public boolean checkManifestConfig;
    public boolean disableAwake;
    public boolean preloadAttach;
    public boolean fixMsgStatusByBlackList;
    public String sdkStorageRootPath;
    public int thumbnailSize;
    public ServerAddresses serverConfig;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public MessageNotifierCustomization messageNotifierCustomization;
}
