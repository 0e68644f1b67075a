/*
 * Copies the success and nobleId integers from a JSON object into public fields.
 */
package app.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class NobleResponse {

    public int success;
    public int nobleId;

    public NobleResponse(JSONObject json) {
        // If EmptyUtils judges the JSON empty, both fields stay 0; optInt also yields 0 for
        // missing keys.
        if (EmptyUtils.isNotEmpty(json)) {
            success = json.optInt("success");
            nobleId = json.optInt("nobleId");
        }
    }
}
