package json;

import com.google.gson.reflect.TypeToken;
import com.xiaofeng.xchat_framework.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON helpers of the web bridge: an object as JSON text, and a JSON object's text as a map
 * (empty when the text is empty or no object).
 */
public class JsonUtil {

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return JsonUtils.toJson(object);
    }

    public static Map<String, Object> parseMap(String json) {
        Map<String, Object> map = JsonUtils.fromJson(json, new TypeToken<Map<String, Object>>() {
        });
        return map != null ? map : new HashMap<>();
    }
}
