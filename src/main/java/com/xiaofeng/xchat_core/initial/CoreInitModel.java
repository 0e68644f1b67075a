package com.xiaofeng.xchat_core.initial;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.HashMap;

/**
 * Pre-initialises some modules at launch: fetches the client init data (face resources and the
 * splash component) once and keeps the last successful answer.
 */
public class CoreInitModel {

    private static volatile CoreInitModel instance;

    private volatile CoreInitInfo initInfo;

    private CoreInitModel() {
    }

    public static CoreInitModel get() {
        if (instance == null) {
            synchronized (CoreInitModel.class) {
                if (instance == null) {
                    instance = new CoreInitModel();
                }
            }
        }
        return instance;
    }

    /** The last init data the server returned, null before the first success. */
    public CoreInitInfo getInitInfo() {
        return initInfo;
    }

    /** Requests the client init data; a failure keeps the previous data. */
    public void init() {
        RxNetClient.getInstance().request(UriProvider.getInit(), new HashMap<String, String>(),
                new RxNetClient.ResponseCallback<ServiceResult<CoreInitInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<CoreInitInfo> response) {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            initInfo = response.getData();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }
}
