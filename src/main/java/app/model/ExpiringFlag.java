/*
 * Holds an expiry time and an enabled flag, set only by the constructor and read through getters.
 */
package app.model;

public class ExpiringFlag {

    private long expireTime;
    private boolean enabled;

    public ExpiringFlag(long expireTime, boolean enabled) {
        this.expireTime = expireTime;
        this.enabled = enabled;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
