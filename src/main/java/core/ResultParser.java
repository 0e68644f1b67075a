package core;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;

/**
 * Turns the server's response into a result.
 */
public interface ResultParser<T> {
    T parse(Response response) throws IOException, JSONException;
}
