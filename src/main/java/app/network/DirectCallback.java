/*
 * Turns an OkHttp result for postAsync into one Listener2 call on the main thread: the parsed
 * object for a 2xx JSON body, otherwise an error object for transport failures, non-2xx codes or
 * unparsable bodies.
 */
package app.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class DirectCallback extends HttpClient.ResponseCallback {

    final HttpClient.Listener2 listener;
    final HttpClient outer;

    DirectCallback(HttpClient outer, HttpClient.Listener2 listener) {
        // The base callback is an inner class of HttpClient, so its enclosing instance is supplied
        // with outer.super().
        outer.super();

        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);

        outer.notifyFailure(outer.errorResponse("network error" + e.toString()), listener);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        super.onResponse(call, response);
        if (response.isSuccessful()) {
            // string() reads the whole body and closes it, so the success path needs no close
            // call.
            String json = response.body().string();
            Log.i(HttpClient.getTag(), "response ----->" + HttpClient.unescapeUnicode(json));
            try{
                JSONObject responseJson = new JSONObject(json);
                outer.notifySuccess(responseJson, listener);
            } catch (Exception e) {
                e.printStackTrace();
                outer.notifyFailure(outer.errorResponse("JSON Parese error" + e.toString()), listener);
            }
            return;
        }
        else {
            outer.notifyFailure(outer.errorResponse("network state error, http code: " + response.code()), listener);
            response.close();
            return;
        }
    }
}
