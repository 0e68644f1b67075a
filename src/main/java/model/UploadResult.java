package model;

import core.ServiceResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of an upload: besides the answer itself, the key the file was stored under and its
 * hash, read from the JSON body.
 */
public class UploadResult extends ServiceResult {
    private String key;
    private String hash;

    public String getKey() {
        return key;
    }

    public String getHash() {
        return hash;
    }

    /**
     * Reads the key and hash from the body. A body that is not JSON throws.
     */
    public static void parseResponse(UploadResult result, String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        result.key = json.optString("key", null);
        result.hash = json.optString("hash", null);
    }
}
