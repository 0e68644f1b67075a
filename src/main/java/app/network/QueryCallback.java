/*
 * Delivers results of getAsync requests to their listener on the main thread: a parsed object for
 * a 2xx JSON body, and an {"error": ...} object for transport failures, other status codes or
 * bodies that fail to parse.
 */
package app.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class QueryCallback extends HttpClient.ResponseCallback {

	final HttpClient.Listener2 listener;
	final HttpClient outer;

	QueryCallback(HttpClient outer, HttpClient.Listener2 listener) {
		outer.super();

		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public void onFailure(Call call,IOException e) {

		super.onFailure(call, e);

		outer.notifyFailure(outer.errorResponse("network error" + e.toString()), listener);
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {

		super.onResponse(call, response);

		if (response.isSuccessful()) {
			String json = response.body().string();
			Log.i(HttpClient.getTag(), "response ----->" + HttpClient.unescapeUnicode(json));
			try {
				JSONObject  responseJson = new JSONObject(json);
				outer.notifySuccess(responseJson, listener);
			} catch(Exception e) {
				e.printStackTrace();
				outer.notifyFailure(outer.errorResponse("JSON Parese error" + e.toString()), listener);
			}
			return;
		}  else {
			// Non-2xx bodies are not read; the status code goes into the error text, e.g. "network
			// state error, http code: 404".
			outer.notifyFailure(outer.errorResponse("network state error, http code: " + response.code()), listener);
			response.close();
			return;
		}
	}
}
