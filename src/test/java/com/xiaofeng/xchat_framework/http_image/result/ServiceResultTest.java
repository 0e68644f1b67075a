/*
 * Sends real form posts through RxNetClient to a local API server and checks how ServiceResult
 * turns the reply's error code into text. A code the app knows gives its string resource from both
 * getError and getErrorMessage. An unknown code keeps the server's own message in getErrorMessage
 * only, while getError gives a generic resource text. setUp points AppEnvironment at the server
 * before any UriProvider URL is built, and tearDown stops the server.
 */
package com.xiaofeng.xchat_framework.http_image.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apistandin.ApiStandInServer;
import app.config.AppEnvironment;

/** Error envelopes of the API, as the app receives them, and the texts it shows for them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ServiceResultTest {

    /**
     * Started in each setUp and stopped in each tearDown, so every test gets its own server.
     */
    private ApiStandInServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.start();
        AppEnvironment.setApiUrl(server.apiUrl());
        // A static field: without this reset, a value set by an earlier test would persist into
        // this one.
        UriProvider.BASE_JAVA_WEB_URL = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Posts the form and returns the envelope handed to onResponse. */
    private static ServiceResult<Object> post(String url, Map<String, String> params) throws InterruptedException {
        // The callback stores its envelope here; null means no reply has arrived yet.
        AtomicReference<ServiceResult<Object>> result = new AtomicReference<>();
        RxNetClient.getInstance().post(url, params, new RxNetClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                result.set(response);
            }
        });
        // Polls for at most 400 rounds of 10 ms, about four seconds in all. Each round runs queued
        // main-looper work, where the reply is expected to be delivered, then sleeps so the
        // network thread can progress. On timeout this returns null, and the caller's first
        // assertion then fails with a NullPointerException.
        for (int i = 0; i < 400 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void knownErrorCodeShowsTheLocalText() throws Exception {
        // No phone number: the server answers 4002 (phone invalid).
        ServiceResult<Object> r = post(UriProvider.getUserSendSms(), new HashMap<>());

        assertFalse(r.isSuccess());
        // The code is expected to be taken from the envelope unchanged and to match the constant
        // the app defines for an invalid phone number.
        assertEquals(ServiceResult.COMMON_PHONEINVALID, r.getCode());
        assertEquals(context.getString(R.string.service_error_message_tip_8), r.getError());
        assertEquals(context.getString(R.string.service_error_message_tip_8), r.getErrorMessage());
    }

    @Test
    public void unknownErrorCodeShowsServerMessageOnlyThroughGetErrorMessage() throws Exception {
        // No device id: the server answers 400 with its own message.
        ServiceResult<Object> r = post(UriProvider.getDeviceIdLoginUrl(), new HashMap<>());

        assertFalse(r.isSuccess());
        // The same envelope yields two texts: the server's wording through getErrorMessage, and
        // the app's generic error_tip_9 through getError.
        assertEquals("device id missing", r.getErrorMessage());
        assertEquals(context.getString(R.string.error_tip_9), r.getError());
    }
}
