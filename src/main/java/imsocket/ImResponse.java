/*
 * Wraps one IM socket reply. The text is kept as received, with null becoming empty, and is parsed
 * once into a SafeJsonObject that the field getters read from.
 */
package imsocket;

import com.xiaofeng.xchat_framework.im.IMKey;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

/**
 * A reply of the room IM socket: {"id", "route", "res_data": {"errno", "errmsg", "data"}}.
 */
public class ImResponse {

    private final String raw;
    private final SafeJsonObject json;

    public ImResponse(String raw) {
        this.raw = raw == null ? "" : raw;
        this.json = SafeJsonObject.parse(this.raw);
    }

    /** The reply as received. */
    public String getRaw() {
        return raw;
    }

    public SafeJsonObject getJson() {
        return json;
    }

    public int getId() {
        return json.getIntSafe(IMKey.id);
    }

    public String getRoute() {
        return json.getStringOrEmpty(IMKey.route);
    }

    /**
     * Looked up again on each call. The errno and errmsg getters go through it, so when res_data
     * is missing they read from an empty object.
     */
    public SafeJsonObject getResData() {
        return json.getJsonObjectOrEmpty(IMKey.res_data);
    }

    /** 0 when the request succeeded. */
    public int getErrno() {
        return getResData().getIntSafe(IMKey.errno);
    }

    public String getErrmsg() {
        return getResData().getStringOrEmpty(IMKey.errmsg);
    }

    public boolean isSuccess() {
        return getErrno() == 0;
    }

    @Override
    public String toString() {
        return raw;
    }
}
