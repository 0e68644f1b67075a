/*
 * Holds the API, WebSocket and H5 base URLs for the debug and product sides, plus a list of backup
 * API hosts. Each URL is cached in a static field: its getter fills the field on first use from
 * one SharedPreferences file, then falls back to a built-in default, and its setter updates both
 * the field and the file. switchBackupHost walks the backup list and replaces only the in-memory
 * API URL of the side that AppEnvironment.isTestEnv selects. Every field is static, so the single
 * instance and any other instance share them, and each construction runs reset.
 */
package app.config;

import android.text.TextUtils;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 域名配置管理器
 * <p>
 * 管理 API、WebSocket 和 H5 域名以及备用 API 域名，
 * 测试环境和生产环境分别配置。
 */
public class DomainConfig {

    /**
     * Every key below is read through getConfigString and written through saveConfigString in this
     * one preferences file.
     */
    private static final String SP_CONFIG_NAME = "domain_config_name";

    private static final String SP_DOMAIN_API_DEBUG = "current_debug_url";
    private static final String SP_DOMAIN_WS_DEBUG = "current_debug_ws_url";
    private static final String SP_DOMAIN_H5_DEBUG = "current_debug_h5_url";

    private static final String SP_DOMAIN_API_PRODUCT = "current_product_url";
    private static final String SP_DOMAIN_WS_PRODUCT = "current_product_ws_url";
    private static final String SP_DOMAIN_H5_PRODUCT = "current_product_h5_url";

    /**
     * The stored value is the JSON array text written by setBackupApiHosts.
     */
    private static final String SP_DOMAIN_API_BACKUP = "current_backup_api_host";

    /**
     * DEBUG_URL and PRODUCT_URL are package-visible because AppEnvironment.getConfigUrl uses them
     * when the API URL comes back empty.
     */
    static final String DEBUG_URL = "https://test-app.chatapp.example";
    private static final String DEBUG_H5_URL = "https://twww.chatapp.example";
    private static final String DEBUG_WS_URL = "wss://test-wim.chatapp.example:443/";
    static final String PRODUCT_URL = "https://app.chatapp.example";
    private static final String PRODUCT_H5_URL = "https://www.chatapp.example";
    private static final String PRODUCT_WS_URL = "wss://wim.chatapp.example/";

    /**
     * Index of the next backup host that switchBackupHost will hand out; it goes back to 0 when
     * the list runs out or on reset.
     */
    private static int backupIndex = 0;
    /**
     * An empty string means the value has not been loaded yet; the matching getter fills it on
     * first access.
     */
    private static String debugUrl = "";
    private static String debugH5Url = "";
    private static String debugWsUrl = "";
    private static String productUrl = "";
    private static String productH5Url = "";
    private static String productWsUrl = "";
    /**
     * null means the list has not been read from preferences; reset sets it back to null so the
     * next read reloads it.
     */
    private static List<String> backupApiHosts;

    private static DomainConfig instance;

    public DomainConfig() {
        reset();
    }

    /**
     * The first call creates the shared instance, and its constructor clears the API, WebSocket
     * and backup state through reset.
     */
    public static DomainConfig getInstance() {
        if (instance == null) {
            synchronized (DomainConfig.class) {
                if (instance == null) {
                    instance = new DomainConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 从 SharedPreferences 加载备用 API 域名列表
     */
    private List<String> getBackupApiHosts() {
        // The load runs only while the field is null, and an empty stored value leaves it null so
        // a later call reads again. The list is created before parsing, so malformed JSON leaves
        // it empty but non-null, and it is then not reread.
        if (backupApiHosts == null) {
            String hostsJson = getConfigString(SP_DOMAIN_API_BACKUP, "");
            if (!TextUtils.isEmpty(hostsJson)) {
                backupApiHosts = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(hostsJson);
                    if (EmptyUtils.isNotEmpty(array)) {
                        for (int i = 0; i < array.length(); i++) {
                            String host = array.optString(i);
                            // Blank entries are skipped, so ["a","","b"] yields [a, b].
                            if (!TextUtils.isEmpty(host)) {
                                backupApiHosts.add(host);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return backupApiHosts;
    }

    private String getConfigString(String key, String defaultValue) {
        return SharedPrefs.getStringInFile(SP_CONFIG_NAME, key, defaultValue);
    }

    private void saveConfigString(String key, String value) {
        SharedPrefs.saveString(SP_CONFIG_NAME, key, value);
    }

    /**
     * 切换到备用域名
     *
     * @return 是否切换成功
     */
    public boolean switchBackupHost() {
        // getBackupApiHosts reads preferences only when the field is null, so a non-null empty
        // list is not reloaded here.
        if (EmptyUtils.isEmpty(backupApiHosts)) {
            getBackupApiHosts();
        }

        if (!EmptyUtils.isNotEmpty(backupApiHosts)) {
            return false;
        }

        int size = backupApiHosts.size();
        // With two hosts, three calls in a row return true (host 0), true (host 1), then false
        // with the index reset, so a fourth call starts again at host 0.
        if (backupIndex >= size) {
            backupIndex = 0;
            return false;
        }

        // Only the cached field changes and nothing is saved, so after reset the getter reads the
        // stored or default URL again.
        if (AppEnvironment.isTestEnv()) {
            debugUrl = backupApiHosts.get(backupIndex);
        } else {
            productUrl = backupApiHosts.get(backupIndex);
        }
        backupIndex++;
        return true;
    }

    public String getDebugH5Url() {
        if (TextUtils.isEmpty(debugH5Url)) {
            debugH5Url = getConfigString(SP_DOMAIN_H5_DEBUG, DEBUG_H5_URL);
        }
        // This second check catches an empty string stored in preferences, such as one saved by a
        // setter, and falls back to the default.
        if (TextUtils.isEmpty(debugH5Url)) {
            debugH5Url = DEBUG_H5_URL;
        }
        return debugH5Url;
    }

    public String getDebugUrl() {
        if (TextUtils.isEmpty(debugUrl)) {
            debugUrl = getConfigString(SP_DOMAIN_API_DEBUG, DEBUG_URL);
        }
        if (TextUtils.isEmpty(debugUrl)) {
            debugUrl = DEBUG_URL;
        }
        return debugUrl;
    }

    public String getDebugWsUrl() {
        if (TextUtils.isEmpty(debugWsUrl)) {
            debugWsUrl = getConfigString(SP_DOMAIN_WS_DEBUG, DEBUG_WS_URL);
        }
        if (TextUtils.isEmpty(debugWsUrl)) {
            debugWsUrl = DEBUG_WS_URL;
        }
        return debugWsUrl;
    }

    public String getProductH5Url() {
        if (TextUtils.isEmpty(productH5Url)) {
            productH5Url = getConfigString(SP_DOMAIN_H5_PRODUCT, PRODUCT_H5_URL);
        }
        if (TextUtils.isEmpty(productH5Url)) {
            productH5Url = PRODUCT_H5_URL;
        }
        return productH5Url;
    }

    public String getProductUrl() {
        if (TextUtils.isEmpty(productUrl)) {
            productUrl = getConfigString(SP_DOMAIN_API_PRODUCT, PRODUCT_URL);
        }
        if (TextUtils.isEmpty(productUrl)) {
            productUrl = PRODUCT_URL;
        }
        return productUrl;
    }

    public String getProductWsUrl() {
        if (TextUtils.isEmpty(productWsUrl)) {
            productWsUrl = getConfigString(SP_DOMAIN_WS_PRODUCT, PRODUCT_WS_URL);
        }
        if (TextUtils.isEmpty(productWsUrl)) {
            productWsUrl = PRODUCT_WS_URL;
        }
        return productWsUrl;
    }

    /**
     * 重置 API、WebSocket 域名和备用域名状态（H5 域名保留）
     */
    public void reset() {
        // The H5 fields are left alone, so the H5 URLs stay cached across a reset.
        backupIndex = 0;
        debugUrl = "";
        debugWsUrl = "";
        productUrl = "";
        productWsUrl = "";
        backupApiHosts = null;
    }

    /**
     * 追加备用 API 域名列表并持久化
     */
    public void setBackupApiHosts(JSONArray hostsArray) {
        // New hosts are appended to the in-memory list, but only this array is saved. With memory
        // [a] and input [b], memory becomes [a, b] while preferences hold ["b"], and after reset
        // only b is reloaded. If the list is null, a new one is started without first loading the
        // stored hosts.
        if (EmptyUtils.isNotEmpty(hostsArray)) {
            if (backupApiHosts == null) {
                backupApiHosts = new ArrayList<>();
            }
            if (backupApiHosts != null) {
                for (int i = 0; i < hostsArray.length(); i++) {
                    String host = hostsArray.optString(i);
                    if (!TextUtils.isEmpty(host)) {
                        backupApiHosts.add(host);
                    }
                }
            }
            saveConfigString(SP_DOMAIN_API_BACKUP, hostsArray.toString());
        }
    }

    /**
     * The value is stored as given. An empty value makes the getter reread preferences and then
     * fall back to the default.
     */
    public void setDebugH5Url(String h5Url) {
        debugH5Url = h5Url;
        saveConfigString(SP_DOMAIN_H5_DEBUG, h5Url);
    }

    public void setDebugUrl(String apiUrl) {
        debugUrl = apiUrl;
        saveConfigString(SP_DOMAIN_API_DEBUG, apiUrl);
    }

    public void setDebugWsUrl(String wsUrl) {
        debugWsUrl = wsUrl;
        saveConfigString(SP_DOMAIN_WS_DEBUG, wsUrl);
    }

    public void setProductH5Url(String h5Url) {
        productH5Url = h5Url;
        saveConfigString(SP_DOMAIN_H5_PRODUCT, h5Url);
    }

    public void setProductUrl(String apiUrl) {
        productUrl = apiUrl;
        saveConfigString(SP_DOMAIN_API_PRODUCT, apiUrl);
    }

    public void setProductWsUrl(String wsUrl) {
        productWsUrl = wsUrl;
        saveConfigString(SP_DOMAIN_WS_PRODUCT, wsUrl);
    }
}
