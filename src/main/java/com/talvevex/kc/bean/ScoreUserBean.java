/*
 * A scored user parsed from JSON with a nick, uid, avatar and score, plus a level taken from the
 * score; only the nick and level can be read back.
 */
package com.talvevex.kc.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class ScoreUserBean {
    private String nick;
    private long uid;
    private String avatar;
    private double score;
    private int level;

    /**
     * Leaves every field null or 0.
     */
    public ScoreUserBean() {

    }

    public int getLevel() {
        return level;
    }


    public String getNick() {
        return nick;
    }


    public ScoreUserBean(JSONObject json) {
        if (EmptyUtils.isNotEmpty(json)) {
            String nick = json.optString("nick");
            long uid =  json.optLong("uid");
            String avatar = json.optString("avatar");
            double score = json.optDouble("score", 0);
            this.nick = nick;
            this.uid = uid;
            this.avatar = avatar;
            this.score = score;
            // The cast truncates toward zero, so 7.9 gives 7 and -1.5 gives -1; a missing score
            // gives 0 through the default.
            this.level = (int)score;
        }
    }



}
