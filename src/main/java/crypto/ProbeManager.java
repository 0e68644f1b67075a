/*
 * Lazily created singleton that stores the next fetch time string in the probe_rec preferences
 * file.
 */
package crypto;

import android.content.Context;
import android.content.SharedPreferences;

public final class ProbeManager {
    private static ProbeManager instance;
    /**
     * Must be assigned before saveNextFetchTime is called, because that method opens preferences
     * through it.
     */
    public Context context;

    private ProbeManager() {
    }

    public static ProbeManager getInstance() {
        if (instance == null) {
            instance = new ProbeManager();
        }
        return instance;
    }
    public final void saveNextFetchTime(String str) {
        // Mode 0 is MODE_PRIVATE; apply writes asynchronously.
        SharedPreferences.Editor edit = context.getSharedPreferences("probe_rec", 0).edit();
        edit.putString("next_fetch_time", str);
        edit.apply();
    }
}
