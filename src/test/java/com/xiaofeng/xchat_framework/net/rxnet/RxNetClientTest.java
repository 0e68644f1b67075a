/*
 * Exercises RxNetClient against a local API server started fresh in setUp. It covers a form POST
 * parsed into a typed ServiceResult, and a GET whose null-valued parameters must be dropped. It
 * also covers a 404 and an unparseable reply, both routed to onError, and a cancelled call that
 * must report nothing. Callbacks fill AtomicReferences, and await drives the Robolectric main
 * looper while polling them, because the tests expect each callback to be posted to the main
 * thread. Account mirrors only the two fields of the device-id login data that the assertions
 * read.
 */
package com.xiaofeng.xchat_framework.net.rxnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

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
import retrofit2.Call;

/** The app's HTTP client against the API stand-in: forms, queries, typed replies, errors, cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class RxNetClientTest {

    /** The data of the device-id login reply, as the app reads it. */
    static class Account {
        /**
         * The names must match the reply keys uid and isFirstRegister, since the client fills
         * these fields from the data object.
         */
        long uid;
        boolean isFirstRegister;
    }

    private ApiStandInServer server;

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

    /** Runs main-thread work until the reference is set (replies arrive on OkHttp threads). */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Polls for at most 400 rounds of idling the main looper and sleeping 10 ms, about four
        // seconds in all; on timeout it returns null.
        for (int i = 0; i < 400 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    /**
     * Builds a map from alternating keys and values: params("a", 1, "b", null) gives {a=1,
     * b=null}. Null values are kept, which the GET test needs. An odd argument count makes kv[i +
     * 1] throw ArrayIndexOutOfBoundsException, and a key that is not a String throws
     * ClassCastException.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void postSendsFormAndDeliversTypedEnvelopeOnMainThread() throws Exception {
        AtomicReference<ServiceResult<Account>> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // The type argument of the anonymous callback is what the client is expected to parse the
        // reply into, here ServiceResult<Account>.
        RxNetClient.getInstance().post(UriProvider.getDeviceIdLoginUrl(), params("deviceId", "dev-1"),
                new RxNetClient.ResponseCallback<ServiceResult<Account>>() {
                    @Override
                    public void onResponse(ServiceResult<Account> response) {
                        thread.set(Thread.currentThread());
                        result.set(response);
                    }
                });

        ServiceResult<Account> r = await(result);
        assertTrue(r.isSuccess());
        // A positive uid and a true isFirstRegister show that the data object was mapped field by
        // field into Account.
        assertTrue(r.getData().uid > 0);
        assertTrue(r.getData().isFirstRegister);
        // Compares against the main looper's own thread, which proves the callback was posted
        // there rather than run on the network thread.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void getSendsQueryWithoutNullValuesAndReadsRawJson() throws Exception {
        AtomicReference<SafeJsonObject> reply = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        // The app's maps often carry nulls (an unset ticket); Retrofit would refuse them. The
        // stand-in answers 400 when the device id does not arrive.
        RxNetClient.getInstance().get(UriProvider.getDeviceIdLoginUrl(), params("deviceId", "dev-q", "ticket", null),
                new RxNetClient.ResponseCallback<SafeJsonObject>() {
                    @Override
                    public void onResponse(SafeJsonObject response) {
                        reply.set(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        error.set(e);
                    }
                });

        // Stops on either reference, so an error ends the wait early instead of using up the full
        // four seconds.
        for (int i = 0; i < 400 && reply.get() == null && error.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(error.get());
        // SafeJsonObject receives the whole envelope, with code and data, not just the data part.
        assertEquals(200, reply.get().getIntSafe("code"));
        assertTrue(reply.get().getJsonObjectOrEmpty("data").getLongSafe("uid") > 0);
    }

    @Test
    public void http404GoesToOnError() throws Exception {
        AtomicReference<Exception> error = new AtomicReference<>();
        AtomicReference<Object> response = new AtomicReference<>();
        RxNetClient.getInstance().post(server.apiUrl() + "/no/such/path", params("a", 1),
                new RxNetClient.ResponseCallback<ServiceResult<Object>>() {
                    @Override
                    public void onResponse(ServiceResult<Object> r) {
                        response.set(r);
                    }

                    @Override
                    public void onError(Exception e) {
                        error.set(e);
                    }
                });

        // The error message is expected to carry the HTTP status, and onResponse must never have
        // been called.
        assertTrue(await(error).getMessage().contains("HTTP 404"));
        assertNull(response.get());
    }

    @Test
    public void replyThatDoesNotParseGoesToOnError() throws Exception {
        AtomicReference<Exception> error = new AtomicReference<>();
        // The envelope is an object; a callback that wants an array can't have it.
        RxNetClient.getInstance().post(UriProvider.getDeviceIdLoginUrl(), params("deviceId", "dev-2"),
                new RxNetClient.ResponseCallback<org.json.JSONArray>() {
                    @Override
                    public void onResponse(org.json.JSONArray r) {
                    }

                    @Override
                    public void onError(Exception e) {
                        error.set(e);
                    }
                });

        assertTrue(await(error).getMessage().startsWith("bad reply"));
    }

    @Test
    public void cancelledCallReportsNothing() throws Exception {
        AtomicReference<String> heard = new AtomicReference<>();
        // post returns the Retrofit Call, which is the only handle for cancelling the request.
        Call<?> call = RxNetClient.getInstance().post(UriProvider.getDeviceIdLoginUrl(), params("deviceId", "dev-3"),
                new RxNetClient.ResponseCallback<String>() {
                    @Override
                    public void onResponse(String r) {
                        heard.set("response");
                    }

                    @Override
                    public void onError(Exception e) {
                        heard.set("error");
                    }
                });
        // Cancelled right after enqueueing and before the looper is idled, so no callback can have
        // run yet.
        call.cancel();

        // Runs a fixed 30 rounds, about 300 ms, because there is nothing to wait for: the
        // assertion is that neither callback fires within that time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(heard.get());
    }
}
