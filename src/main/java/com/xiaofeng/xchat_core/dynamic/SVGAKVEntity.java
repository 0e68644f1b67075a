/*
 * Holds a user's display data (nick, main and CP avatars, several levels, noble id and ids) along
 * with an optional cached Drawable tied to a wear id. A drawable is stored only after
 * setCachable(true) has been called. getDrawable returns it only when asked for the wear id
 * currently held, and a query with wear id 0 clears it.
 */
package com.xiaofeng.xchat_core.dynamic;

import android.graphics.drawable.Drawable;

public class SVGAKVEntity {

    public String getAvatar() {
        return avatar;
    }

    private String avatar;

    /**
     * Sets only avatarCP; every other field keeps its default of null, 0 or false.
     */
    public SVGAKVEntity(String avatarCP) {
        this.avatarCP = avatarCP;
    }

    /**
     * The only constructor that sets wearId; every other constructor leaves it at 0.
     */
    public SVGAKVEntity(long wearId, long ayomeId, String nick, int nobleId, int userLevel, int levelCharm, String avatarCP, String cpNick, int levelCp, String avatar) {
        this.wearId = wearId;
        this.avatar = avatar;
        this.avatarCP = avatarCP;
        this.nick = nick;
        this.nobleId = nobleId;
        this.ayomeId = ayomeId;
        this.userLevel = userLevel;
        this.levelCharm = levelCharm;
        this.levelCp = levelCp;
        this.cpNick = cpNick;

    }

    /**
     * Leaves avatar null and wearId 0.
     */
    public SVGAKVEntity(long ayomeId, String nick, int nobleId, int userLevel, int levelCharm, String avatarCP, String cpNick, int levelCp) {
        this.avatarCP = avatarCP;
        this.nick = nick;
        this.nobleId = nobleId;
        this.ayomeId = ayomeId;
        this.userLevel = userLevel;
        this.levelCharm = levelCharm;
        this.levelCp = levelCp;
        this.cpNick = cpNick;

    }


    /**
     * Delegates to the eight-argument form, then adds the avatar.
     */
    public SVGAKVEntity(long ayomeId, String nick, int nobleId, int userLevel, int levelCharm, String avatarCP, String cpNick, int levelCp, String avatar) {
        this(ayomeId, nick, nobleId, userLevel, levelCharm, avatarCP, cpNick, levelCp);
        this.avatar = avatar;
    }

    public int getLevelCharm() {
        return levelCharm;
    }


    public int getLevelCp() {
        return levelCp;
    }

    private int levelCp;

    private int levelCharm;

    private long ayomeId;

    private String avatarCP;

    private String nick;

    private int nobleId;

    private int userLevel;

    public String getCpNick() {
        return cpNick;
    }

    public int getUserLevel() {
        return userLevel;
    }

    private String cpNick;

    public String getAvatarCP() {
        return avatarCP;
    }

    public String getNick() {
        return nick;
    }

    public int getNobleId() {
        return nobleId;
    }

    public long getAyomeId() {
        return ayomeId;
    }


    /**
     * A value of 0 also works as the reset: getDrawable(0) discards any cached drawable.
     */
    private long wearId = 0;

    public long getWearId() {
        return wearId;
    }


    private transient Drawable drawable; // a loaded picture, never part of a reply

    /**
     * Defaults to false, so setDrawable ignores every drawable until setCachable(true) is called.
     */
    private boolean cachable;

    public boolean isCachable() {
        return cachable;
    }

    /**
     * Drops the drawable without notice when cachable is false; setting cachable to false later
     * does not clear a drawable already held.
     */
    public void setDrawable(Drawable drawable) {
        if (cachable) {
            this.drawable = drawable;
        }
    }

    public void setCachable(boolean cachable) {
        this.cachable = cachable;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarCP(String avatarCP) {
        this.avatarCP = avatarCP;
    }

    public void setAyomeId(long ayomeId) {
        this.ayomeId = ayomeId;
    }

    public void setCpNick(String cpNick) {
        this.cpNick = cpNick;
    }

    public void setLevelCharm(int levelCharm) {
        this.levelCharm = levelCharm;
    }

    public void setLevelCp(int levelCp) {
        this.levelCp = levelCp;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setWearId(long wearId) {
        this.wearId = wearId;
    }

    /**
     * Example: with this.wearId set to 5, getDrawable(5) returns the held drawable, getDrawable(7)
     * returns null, and getDrawable(0) clears it and then returns null.
     */
    public Drawable getDrawable(long wearId) {
        // Clearing on 0 is a side effect, so every later matching call returns null until
        // setDrawable stores a new drawable.
        if (wearId == 0) {
            drawable = null;
        }
        if (wearId == this.wearId) {
            return drawable;
        }
        return null;
    }
}
