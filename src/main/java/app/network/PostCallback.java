/*
 * Delivers results of postFormAsync to its listener on the main thread, in the same way as the
 * direct post callback: parsed JSON on a 2xx reply, an error object otherwise.
 */
package app.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class PostCallback extends HttpClient.ResponseCallback {

	final HttpClient.Listener2 listener;
	final HttpClient outer;

	PostCallback(HttpClient outer, HttpClient.Listener2 listener) {
		outer.super();

		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public void onFailure(Call call, IOException e) {

		// Untracking comes first and runs for every outcome.
		super.onFailure(call, e);

		JSONObject errorResponse = outer.errorResponse("network error" + e.toString());
		outer.notifyFailure(errorResponse, listener);
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {

		super.onResponse(call, response);

		if (response.isSuccessful()) {
			String json = response.body().string();
			Log.i(HttpClient.getTag(), "response ----->" + HttpClient.unescapeUnicode(json));
			try {
				// Any parse failure, including a non-object top level, becomes a "JSON Parese
				// error" failure instead of an exception on the OkHttp thread.
				JSONObject  responseJson = new JSONObject(json);
				outer.notifySuccess(responseJson, listener);
			} catch(Exception e) {
				e.printStackTrace();
				outer.notifyFailure(outer.errorResponse("JSON Parese error" + e.toString()), listener);
			}
			return;
		}  else {
			outer.notifyFailure(outer.errorResponse("network state error, http code: " + response.code()), listener);
			response.close();
			return;
		}
	}
}
