package appdata;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Early, per-process set-up of the application data that the helpers read: it hands the
 * application to utilcode, whose LanguageUtils (used right after, by the locale sync) and
 * storage helpers look it up.
 */
public final class AppDataInit {

    private AppDataInit() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            Utils.init((Application) app);
        } else if (context instanceof Application) {
            Utils.init((Application) context);
        }
    }
}
