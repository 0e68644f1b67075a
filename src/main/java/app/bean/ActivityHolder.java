/*
 * Pairs an activity with a boolean flag and matches other activities against it by reference.
 */
package app.bean;

import android.app.Activity;

public class ActivityHolder {
    private boolean flag;
    private Activity activity;

    public ActivityHolder(Activity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    /**
     * A null argument never matches, even when the held activity is also null.
     */
    public boolean isSameActivity(Activity activity) {
        return activity != null && activity == this.activity;
    }
}
