/*
 * Holds a flat set of optional values, each stored by a chainable with-method and read back by a
 * getter or an is-method. No value is checked on the way in. Unset fields keep Java defaults: 0
 * for ints, false for the two flags, and null for the strings and the boxed time. Because every
 * with-method returns the same instance, a chain of calls builds up one object. A builder that is
 * reused keeps every value from earlier calls unless a later call overwrites it.
 */
package app.params;

public class ParamsBuilder {
    private String message;
    private int code;
    private int type;
    private String name;
    private String alias;
    private String content;
    private int count;
    private int level;
    private int position;
    private String icon;
    private String avatar;
    private int size;
    /**
     * Read only through isOnline, which compares it against 11.
     */
    private int status;
    /**
     * Boxed, so getTime returns null until withTime stores a value, and unboxing that null into a
     * long throws NullPointerException.
     */
    private Long time;
    private String cover;
    private String extra;
    private String url;
    private int rank;

    private boolean enabled;
    private boolean checked;

    public String getMessage() {
        return message;
    }

    /**
     * Returns this rather than a new builder, so every call in a chain writes into one shared
     * object.
     */
    public ParamsBuilder withMessage(String message) {
        this.message = message;
        return this;
    }

    public int getCode() {
        return code;
    }

    public ParamsBuilder withCode(int code) {
        this.code = code;
        return this;
    }

    public ParamsBuilder withEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public int getType() {
        return type;
    }

    public ParamsBuilder withType(int type) {
        this.type = type;
        return this;
    }

    public String getName() {
        return name;
    }

    public ParamsBuilder withName(String name) {
        this.name = name;
        return this;
    }

    public ParamsBuilder withAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ParamsBuilder withContent(String content) {
        this.content = content;
        return this;
    }

    public int getCount() {
        return count;
    }

    public ParamsBuilder withStatus(int status) {
        this.status = status;
        return this;
    }

    public ParamsBuilder withCount(int count) {
        this.count = count;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public int getPosition() {
        return position;
    }

    public ParamsBuilder withPosition(int position) {
        this.position = position;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public ParamsBuilder withIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public ParamsBuilder withAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public int getSize() {
        return size;
    }

    public ParamsBuilder withSize(int size) {
        this.size = size;
        return this;
    }

    public Long getTime() {
        return time;
    }

    /**
     * Accepts null, which clears a time that was set earlier.
     */
    public ParamsBuilder withTime(Long time) {
        this.time = time;
        return this;
    }

    public String getCover() {
        return cover;
    }

    public ParamsBuilder withCover(String cover) {
        this.cover = cover;
        return this;
    }

    public ParamsBuilder withExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public ParamsBuilder withUrl(String url) {
        this.url = url;
        return this;
    }

    public ParamsBuilder withChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public int getRank() {
        return rank;
    }

    public ParamsBuilder withRank(int rank) {
        this.rank = rank;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * True only when status is exactly 11. The default 0, and any other value, reads as not
     * online, so a builder that never had withStatus called reports false.
     */
    public boolean isOnline() {
        return status == 11;
    }

    public boolean isChecked() {
        return checked;
    }
}
